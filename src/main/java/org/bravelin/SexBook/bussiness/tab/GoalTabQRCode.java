/*
 * A fragment tab that shows the host GoalActivity's current goal id as a QR code. onCreateView
 * inflates the layout and calls setQRCode, which shows the progress bar and then has makeQRCode
 * encode the id with ZXing at a requested 768 by 768 size. makeQRCode paints each matrix cell into
 * a bitmap, then hides the progress bar and shows the image. All of this runs synchronously inside
 * onCreateView, so the view is returned with the final visibility already set.
 */
package org.bravelin.SexBook.bussiness.tab;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.bravelin.SexBook.R;
import org.bravelin.SexBook.bussiness.activity.GoalActivity;
import org.bravelin.SexBook.libs.DebugLib;

public class GoalTabQRCode extends Fragment {

	private Context context;
	private GoalActivity goalActivity;

	//Add Component
	private  ProgressBar progressBar;
	private ImageView imageView;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		goalActivity = ((GoalActivity) activity);
		context = goalActivity.getApplicationContext();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.tab_goal_barcode, container, false);
		setQRCode(view);
		return view;
	}

	private void setQRCode(View view){
        progressBar = (ProgressBar) view.findViewById(R.id.pbar_goal_view_goal_qrcode);
		imageView = (ImageView) view.findViewById(R.id.img_goal_view_goal_qrcode);

		// The progress bar starts shown and the image hidden. Encoding finishes within this same
		// call, so this state is replaced before the view is displayed.
		progressBar.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.INVISIBLE);
		String goalId = this.goalActivity.getGoal().getIdGoal();
		makeQRCode(view, goalId);

        DebugLib.debugToast(context, goalId);
	}

    private void makeQRCode(View view, String stringToEncode) {

        QRCodeWriter writer = new QRCodeWriter();
        try {
            BitMatrix bitMatrix = writer.encode(stringToEncode, BarcodeFormat.QR_CODE, 768, 768);
            int width = bitMatrix.getWidth();
            int height = bitMatrix.getHeight();
            // RGB_565 is enough because only black and white are drawn, and it takes two bytes per
            // pixel instead of four for ARGB_8888.
            Bitmap bmp = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            for (int x = 0; x < width; x++) {
                for (int y = 0; y < height; y++) {
                    // A true cell is a dark module and is painted black. Each matrix cell becomes
                    // exactly one pixel, so the bitmap matches the matrix's width and height.
                    bmp.setPixel(x, y, bitMatrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
            ImageView imageView = (ImageView) view.findViewById(R.id.img_goal_view_goal_qrcode);
            imageView.setImageBitmap(bmp);

        } catch (WriterException e) {
            // If encoding fails, no bitmap is set, yet the lines below still hide the progress bar
            // and show the empty image view.
            e.printStackTrace();
        }

        // Set Visibility Component
        progressBar.setVisibility(View.INVISIBLE);
        imageView.setVisibility(View.VISIBLE);

    }

}
