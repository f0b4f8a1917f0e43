/*
 * Sends messages to paired wearable nodes through a Google Play services client that uses the
 * Wearable API, and can post a local test notification. The constructor builds the client,
 * registers this object for its connection callbacks and starts connecting at once, so every later
 * call shares that one client until disconnect() ends it. sendData() looks up connected nodes on a
 * worker thread and hands the first node's id to sendToast(), which sends on a second thread.
 * sendData2() sends to every node and logs each result. The connection callbacks only log.
 */
package org.bravelin.SexBook.integration.provider;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.wearable.MessageApi;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;

import java.util.concurrent.TimeUnit;

import org.bravelin.SexBook.R;
import org.bravelin.SexBook.conf.Main;
import org.bravelin.SexBook.integration.dao.impl.OpenDB;

public class PlaceholderFragment implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener {

/**
 * VARIABLE
 */

    private Context    context = null;
    /**
     * Shared by every send method and its worker threads; it is created and connected in the
     * constructor.
     */
    private GoogleApiClient mGoogleApiClient;

    /**
     * CONSTRUCTORE
     */
    public PlaceholderFragment(Context context) {
        super();
        this.context = context;
        // Create an instance of GoogleAPIClient.
        mGoogleApiClient = new GoogleApiClient.Builder(this.context )
                .addApi(Wearable.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
        mGoogleApiClient.connect();
    }

    /**
     * METHOD
     */


    public void disconnect() {
        mGoogleApiClient.disconnect();
    }

    public void sendData() {
        Log.d(">>>","1");
        // When the client is not connected yet the call returns silently and nothing is queued for
        // later.
        if (mGoogleApiClient.isConnected()) {
            new Thread(new Runnable() {
                public void run() {
                    Log.d(">>>","2");
                    // Blocks this worker thread for up to 60000 ms (one minute) until the client
                    // connects. This call and await() below both block, which is why the work runs
                    // off the calling thread.
                    mGoogleApiClient.blockingConnect(60000L, TimeUnit.MILLISECONDS);
                    NodeApi.GetConnectedNodesResult nodes = Wearable.NodeApi.getConnectedNodes(
                            mGoogleApiClient).await();
                    Log.d(">>>","3");
                    // Only the first node in the list receives the message; with no connected
                    // nodes nothing is sent.
                    if(nodes.getNodes().size() >0){
                        final String nodeId = nodes.getNodes().get(0).getId();
                        Log.d(">>>","4");
                        sendToast(nodeId);
                    }
                }
            }).start();
        }
    }

    private void sendToast(final String nodeId) {
        Log.d(">>>","5");
        // A null id sends nothing. The new thread waits for the connection again because it runs
        // separately from the lookup thread.
        if(nodeId!=null) {
            new Thread(new Runnable() {
                public void run() {
                    Log.d(">>>","6");
                    mGoogleApiClient.blockingConnect(60000L, TimeUnit.MILLISECONDS);
                    // The payload is the text plus the id from OpenDB, encoded by getBytes() in
                    // the platform default charset.
                    String s = "Hello World " + OpenDB.getUniqueID();
                    // The pending result is not awaited, so the outcome of this send is not
                    // checked here.
                    Wearable.MessageApi.sendMessage(
                            mGoogleApiClient, nodeId, Main.PATH_NOTIFICAITON_MESSAGE, s.getBytes());
                }
            }).start();

        }
        // Logged right after the thread starts, so it usually appears before the message is sent.
        Log.d(">>>","7");
    }

    public void sendData2() {
        if (mGoogleApiClient.isConnected()) {
            new Thread(new Runnable() {
                public void run() {
                    NodeApi.GetConnectedNodesResult nodes = Wearable.NodeApi.getConnectedNodes(
                            mGoogleApiClient).await();
                    // Sends one message per node in turn. Each await() blocks until that send
                    // completes, so a failure on one node is logged and the loop goes on to the
                    // next.
                    for (Node node : nodes.getNodes()) {
                        String s = "Hello World " + OpenDB.getUniqueID();
                        MessageApi.SendMessageResult result = Wearable.MessageApi.sendMessage(
                                mGoogleApiClient, node.getId(), Main.PATH_NOTIFICAITON_MESSAGE, s.getBytes()).await();
                        Log.d("node", node.toString());
                        Log.d("txt send", s);
                        if (!result.getStatus().isSuccess()) {
                            Log.d("test", "error");
                        } else {
                            Log.d("test", "success!! sent to: " + node.getDisplayName());
                        }
                    }
                }
            }).start();
        } else {
            // Log an error
            Log.d("test", "not connected");
        }
    }

    /**
     * Uses the fixed id 0, so each call replaces the notification that an earlier call posted.
     */
    public void notification() {
        // Get an instance of the NotificationManager service
        NotificationManager mNotifyMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Build the notification and issues it with notification manager.
        mNotifyMgr.notify(0, getNotification().build());
    }


    /**
     * Returns the builder unbuilt so the caller decides when to build it. The icons come from the
     * launcher mipmap and the texts are fixed strings.
     */
    NotificationCompat.Builder getNotification() {

        Intent intent = new Intent(context, Main.class);
        PendingIntent.getActivity(context, 0, intent, 0);

        // Create builder for the main notification
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                R.mipmap.ic_launcher));
        builder.setSmallIcon(R.mipmap.ic_launcher);
        builder.setSubText("Its Bed Time");
        builder.setContentTitle("Wear Notification Test");
        builder.setContentText("Wear Notification Text");
        return builder;
    }


    @Override // ConnectionCallbacks
    public void onConnected(Bundle connectionHint) {
        Log.d("test", "onConnected");
    }

    @Override // ConnectionCallbacks
    public void onConnectionSuspended(int cause) {
        Log.d("test", "onConnectionSuspended");
    }

    @Override // OnConnectionFailedListener
    public void onConnectionFailed(ConnectionResult result) {
        Log.d("test", "Failed to connect to Google API Client");
    }
}
