/*
 * Decides, for each numbered feature, whether a screen item is shown and how many entries it may
 * hold, based on whether the build counts as the pro edition. It also offers a toast and a dialog
 * that tell the user a feature needs that edition. The edition flag and store name are fixed in
 * the constructor and copied into every LicenseDTO that getLicenseFunctionality builds. Callers
 * elsewhere in the document create a fresh instance each time they need the flag.
 */
package org.bravelin.SexBook.bussiness.manager.impl;

import android.content.Context;
import android.widget.Toast;

import org.bravelin.SexBook.R;
import org.bravelin.SexBook.bussiness.manager.ILicenseManager;
import org.bravelin.SexBook.conf.License;
import org.bravelin.SexBook.integration.dao.dto.LicenseDTO;
import org.bravelin.SexBook.presentation.dialog.impl.DialogMessage;

public class LicenseManager implements ILicenseManager{

	private Context context;
	private boolean isProVersion = false;
	private String storeName = null;

	public LicenseManager(Context context){
		this.context = context;
		// The test runs on a fixed literal, and "base" holds no "pro", so this branch is never
		// taken and every instance reports the free edition.
		if("base".contains("pro")){
			this.isProVersion = true;
		}else{
			this.isProVersion = false;
		}
		this.storeName = License.STORE_GOOGLE;
	}

	//
	// compute functionality for roles
	//

	@Override
	public LicenseDTO getLicenseFunctionality(int event) {
		// A new DTO is built on each call, so callers may change it without affecting later
		// results.
		LicenseDTO licenseDTO = new LicenseDTO();
		licenseDTO.setProVersion(this.isProVersion);
		licenseDTO.setStoreName(this.storeName);

		if(this.isProVersion){
			licenseDTO.setVisible(true);
			licenseDTO.setItemMax(999999);

		}else{

			// free version: visibility and max items depend on the requested functionality
			switch(event){

			// Feature 100 sets neither visibility nor limit, so the DTO keeps whatever its own
			// defaults are.
			case 100:
				break;

			case 200:
				licenseDTO.setVisible(true);
				licenseDTO.setItemMax(3);
				break;

			case 201:
				// disabled only in lite version
				licenseDTO.setVisible(false);
				break;

			case 202:
				// disabled only in lite version
				licenseDTO.setVisible(false);
				break;

			case 203:
				licenseDTO.setVisible(true);
				licenseDTO.setItemMax(3);
				break;

			case 300:
				licenseDTO.setVisible(true);
				licenseDTO.setItemMax(500);
				break;

			case 400:
				licenseDTO.setVisible(true);
				licenseDTO.setItemMax(3);
				break;

			case 401:
				licenseDTO.setVisible(true);
				break;

			case 500:
				licenseDTO.setVisible(true);
				licenseDTO.setItemMax(3);
				break;

			case 600:
				licenseDTO.setVisible(true);
				licenseDTO.setItemMax(3);
				break;

			case 700:
				licenseDTO.setVisible(true);
				licenseDTO.setItemMax(3);
				break;

			case 800:
				licenseDTO.setVisible(true);
				licenseDTO.setItemMax(3);
				break;

			case 900:
				licenseDTO.setVisible(true);
				licenseDTO.setItemMax(3);
				break;

			case 903:
				licenseDTO.setVisible(true);
				licenseDTO.setItemMax(1);
				break;

			case 1000:
				licenseDTO.setVisible(true);
				licenseDTO.setItemMax(0);
				break;


			// Feature numbers with no case are hidden, with a limit of zero.
			default:
				licenseDTO.setVisible(false);
				licenseDTO.setItemMax(0);
			}

		}

		return licenseDTO;
	}

	@Override
	public void displayToast() {
		Toast.makeText(this.context, R.string.error_toast_no_pro_version, Toast.LENGTH_LONG).show();
	}

	@Override
	public void dispayDialog() {

		new DialogMessage(this.context, R.string.alertd_title_pro_version, R.mipmap.alertd_license, R.string.alertd_message_pro_version){
			@Override
			public void questionPositiveSelected(int position) {
			}
		};

	}

	//
	// getter
	//

	public Boolean getIsProVersion() {
		return isProVersion;
	}

	public Boolean getIsFreeVersion() {
		return !isProVersion;
	}


	public String getStoreName() {
		return storeName;
	}



}
