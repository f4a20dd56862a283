/*
 * Turns incoming Firebase data messages into system notifications and, when the app is in the
 * foreground, also into an EventBus NotificationEvent. onMessageReceived parses the data map into
 * a JSONObject and reads the "DeliveryNotification" flag. It then hands the object to
 * sendOreoNotification on Android O and later, or to sendNotification before that. Both methods
 * read "title" and "body" and open MainActivity, or MapMenuActivity for a foreground app with a
 * logged-in user. Any exception is caught and printed, so a message lacking a needed key shows
 * nothing and posts no event.
 */
package com.zalnetor.firebaseService

import android.app.ActivityManager
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.os.Build
import android.support.annotation.RequiresApi
import android.support.v4.app.NotificationCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.zalnetor.R
import com.zalnetor.activities.MainActivity
import com.zalnetor.activities.MapMenuActivity
import com.zalnetor.evntModel.NotificationEvent
import com.zalnetor.utility.Comman_Methods
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject

class MyFirebaseMessagingService : FirebaseMessagingService() {
    val TAG = "MyFirebaseMessaging"

    override fun onMessageReceived(message: RemoteMessage?) {
        try {

            // The data map holds only strings, so getBoolean relies on org.json accepting the text
            // "true" or "false" in any case; any other value or a missing key throws and ends
            // handling.
            val notificationData = JSONObject(message?.data)
            var isDeliveryNotification = notificationData.getBoolean("DeliveryNotification")

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                sendOreoNotification(notificationData)
            } else {
                sendNotification(notificationData)
            }

            // This check runs after the notification is shown, so a background app gets only the
            // notification, while a foreground one also receives the event.
            if (isAppInForeground()){
                val event = NotificationEvent(isDeliveryNotification,true)
                EventBus.getDefault().post(event)
            }
        }catch (ex: Exception){
            ex.printStackTrace()
        }
    }

    /**
     * Only delegates to the superclass; this class does not store or forward the refreshed token.
     */
    override fun onNewToken(newToken: String) {
        super.onNewToken(newToken)
    }

    fun sendNotification(remoteMessage: JSONObject) {
        val messageBody = remoteMessage.getString("body")
        val title = remoteMessage.getString("title")
        var intent : Intent = Intent(this, MainActivity::class.java)
        // The default target is MainActivity. Only a foreground app switches to MapMenuActivity
        // when a login user exists, and only then adds CLEAR_TOP and SINGLE_TOP, so a running
        // instance is brought forward instead of a new one being stacked.
        if (isAppInForeground()) {
            if (Comman_Methods.getLoginUser() != null) {
                intent = Intent(this, MapMenuActivity::class.java)
            } else {
                intent = Intent(this, MainActivity::class.java)
            }

            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        }
        // Request code 0 with FLAG_ONE_SHOT means this intent can fire only once.
        val pendingIntent = PendingIntent.getActivity(this, 0, intent,
            PendingIntent.FLAG_ONE_SHOT)
        val largeIcon = BitmapFactory.decodeResource(resources, R.mipmap.ic_square_launcher);

        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        val notificationBuilder = NotificationCompat.Builder(this)
            .setContentText(messageBody)
            .setContentTitle(title)
            .setAutoCancel(true)
            .setSmallIcon(R.mipmap.ic_launcher)
            .setLargeIcon(largeIcon)
            .setColor(resources.getColor(R.color.colorPrimary))
            .setSound(defaultSoundUri)
            .setContentIntent(pendingIntent)
        val notificationManager =
            getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Id 0 is reused for every message, so each new notification replaces the one before it.
        notificationManager.notify( 0, notificationBuilder.build())
    }

    @RequiresApi(Build.VERSION_CODES.O)
    private fun sendOreoNotification(remoteMessage : JSONObject) {
        val channelId = getString(R.string.default_notification_channel_id)
        val messageBody = remoteMessage.getString("body")
        val title = remoteMessage.getString("title")
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The channel takes the message title as its name and the body as its description;
        // re-creating an existing id updates those fields rather than adding a second channel.
        val channel = NotificationChannel(channelId, title, NotificationManager.IMPORTANCE_DEFAULT)
        channel.description = messageBody
        channel.lightColor = resources.getColor(R.color.colorPrimary)
        notificationManager.createNotificationChannel(channel)
        var intent : Intent = Intent(this, MainActivity::class.java)
        if (isAppInForeground()) {
            if (Comman_Methods.getLoginUser() != null) {
                intent = Intent(this, MapMenuActivity::class.java)
            } else {
                intent = Intent(this, MainActivity::class.java)
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)
        }

        val pendingIntent = PendingIntent.getActivity(this, 0, intent,
            PendingIntent.FLAG_ONE_SHOT)
        val largeIcon = BitmapFactory.decodeResource(resources, R.mipmap.ic_square_launcher);

        val defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

        val notificationBuilder =
            NotificationCompat.Builder(this)
                .setContentText(messageBody)
                .setContentTitle(title)
                .setAutoCancel(true)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setColor(resources.getColor(R.color.colorPrimary))
                .setLargeIcon(largeIcon)
                .setChannelId(channelId)
                .setSmallIcon(R.mipmap.app_icon)
                .setSound(defaultSoundUri)
                .setContentIntent(pendingIntent)
        notificationManager.notify(0, notificationBuilder.build())
    }

    /**
     * Returns true only when the running process list contains this package's process at
     * IMPORTANCE_FOREGROUND; a null list counts as false.
     */
    fun isAppInForeground(): Boolean {
        val activityManager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val foregroundApp = activityManager.runningAppProcesses?.any { it.processName == packageName
                && it.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND } ?: false
        return foregroundApp
    }
}
