/*
 * Long-running foreground service that turns push payloads relayed through ObserverService into
 * notifications or in-app commands. On creation it subscribes to five commands and goes
 * foreground. A "Newmsg" command carries raw JSON, which is parsed into PushMsgInfo and dispatched
 * by its type string: type 1 becomes a system notification, and types 2 to 6 are re-sent under
 * their own command names. The denza flag, toggled by the "denza", "login" and "exit" commands,
 * decides which activity a notification tap opens and whether open screens are told to refresh.
 */
package com.neusoft.denza.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.google.gson.Gson;
import com.neusoft.denza.R;
import com.neusoft.denza.consts.NoticationChannelString;
import com.neusoft.denza.data.response.PushMsgInfo;
import com.neusoft.denza.model.LoginModel;
import com.neusoft.denza.ui.MainActivity;
import com.neusoft.denza.ui.login.LoginActivity;
import com.neusoft.denza.utils.XLog;
import com.yanzhenjie.permission.AndPermission;

/**
 * 消息推送处理的服务
 */
public class DenzaMsgService extends Service implements ObserverService.ObserverListener {

    /**
     * False at start and after "login" or "exit", true after "denza"; while true, a tapped message
     * notification opens LoginActivity and no "MsgNew" refresh is sent.
     */
    private boolean denza = false;
    LoginModel loginModel = LoginModel.getInstance() ;

    /**
     * Must be non-zero because startForeground rejects id 0; it also differs from the id 0 used
     * for message notifications, so those never replace the service notification.
     */
    private static final int SERVICE_NOTIFICATION_ID  = 8013;
    /**
     * Initial channel name only; initServiceNotification overwrites it with a string resource
     * before the channel is created.
     */
    private static final String SERVICE_NOTIFICATION_CHANNEL_NAME = "腾势汽车数据服务";
    private static final String SERVICE_NOTIFICATION_CHANNEL_ID = "com.neusoft.denza.service_notification";

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Each registration makes ObserverService call onReviceObserver synchronously from
        // whatever code calls sendCmd; registering a new instance of this class displaces an older
        // one, because registration keeps one listener per class.
        ObserverService.getInstance().registerObserver("Newmsg", this);
        ObserverService.getInstance().registerObserver("exit", this);
        ObserverService.getInstance().registerObserver("login", this);
        ObserverService.getInstance().registerObserver("stopservice", this);
        ObserverService.getInstance().registerObserver("denza", this);
        // Called in onCreate so the service is promoted to foreground as soon as it exists, using
        // the silent channel built below.
        startForeground(SERVICE_NOTIFICATION_ID, initServiceNotification());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        XLog.d("DenzaMsgService","DenzaMsgService:start");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onReviceObserver(String cmd, Intent intent) {
        XLog.d("pushKey","DenzaMsgService:"+cmd);
        if(cmd.equals("Newmsg")) {
            // This is the raw JSON string that PushIntentService put under "msg", so it is parsed
            // again here.
            String msgContent = intent.getStringExtra("msg");
            try {
                Gson gson = new Gson() ;
                // Malformed JSON, or a null result that makes getType throw, lands in the catch
                // below and the message is dropped after a stack trace.
                PushMsgInfo msgInfo = gson.fromJson( msgContent,PushMsgInfo.class);
                // Type 1 is shown only when getAcceptMsg returns true; with that setting off, type
                // 1 matches none of the branches below and nothing happens.
                if(msgInfo.getType() != null && msgInfo.getType().equals("1") && loginModel.getAcceptMsg(this)){

                    // 消息类型
                    NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    Intent pintent = new Intent();

                    pintent.putExtra("newmsg", msgContent);
                    pintent.putExtra("ismsg", "ok");
                    if (denza) {
                        pintent.setClass( this , LoginActivity.class);
                    } else {
                        // 通知界面刷新消息
                        ObserverService.getInstance().sendCmd("MsgNew", pintent);
                        pintent.setClass(this , MainActivity.class);
                    }
                    // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and
                    // overwrites its extras, so a tap always carries the newest message;
                    // FLAG_IMMUTABLE is added from API 23 on.
                    PendingIntent main_pi = (Build.VERSION.SDK_INT>=23)?
                            PendingIntent.getActivity(this, 0, pintent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT) :
                            PendingIntent.getActivity(this, 0, pintent, PendingIntent.FLAG_UPDATE_CURRENT);
                    Notification.Builder builder ;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // Creating a channel that already exists keeps its user settings, so
                        // repeating this for every message only re-applies the name.
                        manager.createNotificationChannel(new NotificationChannel(NoticationChannelString.Channel_01, getString(R.string.msgnotice), NotificationManager.IMPORTANCE_DEFAULT));
                        builder = new Notification.Builder(this,  NoticationChannelString.Channel_01);
                    } else {
                        builder = new Notification.Builder(this);
                    }
                    builder .setWhen(System.currentTimeMillis());
                    builder .setSmallIcon(R.drawable.notification);
                    builder .setContentTitle( msgInfo.getTitile());
                    builder.setContentText(msgInfo.getContent() );
                    builder.setContentIntent(main_pi);
                    Notification notification_a= builder.build();
                    // Plain assignment replaces whatever flags build() set, leaving auto-cancel
                    // alone.
                    notification_a.flags = Notification.FLAG_AUTO_CANCEL;//相应之后自动消失
                    notification_a.defaults = Notification.DEFAULT_SOUND;//响铃
                    // The notification is posted only in onGranted; if notification permission is
                    // denied, the empty callback drops the message.
                    AndPermission.with(this)
                            .notification()
                            .permission()
                            .onDenied(permissions -> {
                            })
                            .onGranted(permissions -> {
                                // Fixed id 0 makes each new message replace the previous one; two
                                // type 1 pushes in a row leave only the second visible.
                                manager.notify(0, notification_a );
                            })
                            .start();
                }
                // 2 ，踢号
                // 3 ，车辆锁车，解锁
                // 4 ，车辆状态
                // 5 , 车辆充电通知
                // 6,  车辆低电量通知
                else if(msgInfo.getType() != null && msgInfo.getType().equals("2")){
                    Intent dintent = new Intent();
                    // putExtra accepts the parsed object, so PushMsgInfo is Serializable or
                    // Parcelable, and listeners must read it back as such rather than as JSON.
                    dintent.putExtra("newmsg",msgInfo);
                    //发送踢号通知
                    ObserverService.getInstance().sendCmd("repete", dintent);
                    XLog.i("myLog","收到踢号推送内容：："+msgInfo.getContent()+msgInfo.getContentEn());
                } else if(msgInfo.getType() != null && msgInfo.getType().equals("3") ){
                    Intent dintent = new Intent();
                    dintent.putExtra("newmsg",msgInfo);
                    //发送广播通知锁车，解锁
                    ObserverService.getInstance().sendCmd("carControl", dintent);
                } else if(msgInfo.getType() != null && msgInfo.getType().equals("4")){
                    Intent dintent = new Intent();
                    dintent.putExtra("newmsg",msgInfo);
                    //发送广播通知车辆状态
                    ObserverService.getInstance().sendCmd("carStatus", dintent);
                } else if(msgInfo.getType() != null && msgInfo.getType().equals("5")){
                    Intent dintent = new Intent();
                    dintent.putExtra("newmsg",msgInfo);
                    //发送广播通知车辆充电
                    ObserverService.getInstance().sendCmd("chargingStatus", dintent);
                } else if(msgInfo.getType() != null && msgInfo.getType().equals("6")){
                    Intent dintent = new Intent();
                    dintent.putExtra("newmsg",msgInfo);
                    //发送广播通知车辆低电量
                    ObserverService.getInstance().sendCmd("low_battery", dintent);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if(cmd.equals("exit")) {
            // Either this command or "login" resets the flag, so later taps open MainActivity and
            // refreshes are sent again.
            denza = false ;
        }
        if(cmd.equals("login")) {
            denza = false ;
        }
        if(cmd.equals("stopservice")) {
            stopSelf();
        }
        if(cmd.equals("denza")) {
            denza = true ;
        }
    }

    /**
     * Builds the ongoing notification that startForeground requires; on Android O and later it
     * first creates a dedicated channel with sound and vibration turned off.
     */
    private Notification initServiceNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel(SERVICE_NOTIFICATION_CHANNEL_ID,
                    SERVICE_NOTIFICATION_CHANNEL_NAME,
                    NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setDescription(getResources().getString(R.string.noftfication_title_str));
            notificationChannel.setName(getResources().getString(R.string.noftfication_title_str));
            notificationChannel.setSound(null, null);
            notificationChannel.enableVibration(false);
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            if (manager != null) {
                manager.createNotificationChannel(notificationChannel);
            }
        }

        // Below O the channel id is ignored, since no channel exists there.
        NotificationCompat.Builder notBuilder = new NotificationCompat.Builder(this,SERVICE_NOTIFICATION_CHANNEL_ID);
        notBuilder.setContentTitle(getString(R.string.app_name));
        notBuilder.setContentText(getResources().getString(R.string.noftfication_title_str));
        // On O and later the silent channel, not these defaults, decides sound and vibration;
        // DEFAULT_ALL only applies on older versions.
        notBuilder.setDefaults(Notification.DEFAULT_ALL);
        notBuilder.setAutoCancel(true);
        notBuilder.setShowWhen(false);
        notBuilder.setSmallIcon(R.drawable.logo);
        return notBuilder.build();
    }
}
