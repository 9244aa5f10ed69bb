/*
 * Hosts the Flutter UI as the app's main screen and passes each Android lifecycle callback,
 * activity result and permission result to GameSDK; resume, pause and permission results also go
 * to SDKManager. On create it picks a cached engine or its own, starts the default Dart entry
 * point on it and binds the native method channel to that engine's executor. It then listens for
 * two in-app broadcasts. A "jumpToGame" broadcast launches the game screen and finishes this
 * activity. onDestroy unregisters the receiver and destroys any cached engine.
 */
package com.mobile.game.acivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import com.mobile.game.commonlib.manager.STActivityManager;
import com.mobile.game.commonlib.utils.LogUtil;
import com.mobile.game.flutter.AndroidToFlutterMethodCall;
import com.mobile.game.flutter.FlutterUtil;
import com.mobile.game.sdk.game.GameSDK;
import com.mobile.game.sdk.game.event.OnGameExtensionListener;
import com.mobile.game.sdklib.third.SDKManager;
import com.smarx.notchlib.NotchScreenManager;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.util.GeneratedPluginRegister;

public class STMainActivity extends FlutterActivity {
    private static final String TAG = "STMainActivity";



    /**
     * Kept in a field so onDestroy unregisters the same instance that onCreate registered.
     */
    private FlutterToGameReceiver flutterReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //刘海屏适配
        NotchScreenManager.getInstance().setDisplayInNotch(this);

        //注册flutter插件
        registerFlutterPlugin();
        //注册广播
        registerFlutterReceiver();
        //管理Activity,待退出时finish
        STActivityManager.getInstance().addActivity(this);
        // 将onCreate通知给GameSDK，相关业务对接逻辑会在宿主Activity走到相关生命周期时触发
        GameSDK.getInstance().onActivityCreate(this, savedInstanceState);
        // The extension listener ignores every result. onGameInit runs right after registration,
        // and after GameSDK has already been told about onActivityCreate.
        GameSDK.getInstance().registerGameExtensionListener(new OnGameExtensionListener() {
                    @Override
                    public void onResult(String action, boolean result, String data) {
                    }
                }
        ).onGameInit(this);
    }

    /**
     * Called after super.onCreate, which sets up the activity's own engine, so getFlutterEngine
     * has an engine to return when nothing is cached.
     */
    private void registerFlutterPlugin() {
        FlutterEngine flutterEngine;
        //如果已有缓存引擎,取出使用
        if (FlutterUtil.hasCachedEngine()) {
            flutterEngine = FlutterUtil.getCachedEngine();
        } else {
            flutterEngine = getFlutterEngine();
        }
        //运行Dart代码并注册方法通道
        flutterEngine.getDartExecutor().executeDartEntrypoint(DartExecutor.DartEntrypoint.createDefault());
        // The channel is bound to the executor that just ran the Dart entry point, so Flutter code
        // on the chosen engine, cached or not, is what receives and sends channel calls.
        AndroidToFlutterMethodCall.registerWith(this, flutterEngine.getDartExecutor());
    }

    private void registerFlutterReceiver() {
        flutterReceiver = new FlutterToGameReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("jumpToGame");
        intentFilter.addAction("upgradeApp");
        // RECEIVER_NOT_EXPORTED keeps broadcasts from other apps out. Only this app's own
        // "jumpToGame" and "upgradeApp" broadcasts reach FlutterToGameReceiver.
        ContextCompat.registerReceiver(this, flutterReceiver, intentFilter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    @Override
    public void configureFlutterEngine(FlutterEngine flutterEngine) {
        // When a cached engine exists, no plugins are registered here, so plugins for that engine
        // have to be registered wherever it was created.
        if (!FlutterUtil.hasCachedEngine()) {
            //注册Flutter
            GeneratedPluginRegister.registerGeneratedPlugins(flutterEngine);
        }
    }

    /**
     * Intent builders that open STMainActivity instead of the base FlutterActivity. One starts a
     * fresh engine; the other attaches to the engine cached under cachedEngineId.
     */
    public static NewEngineIntentBuilder withNewEngine() {
        return new NewEngineIntentBuilder(STMainActivity.class);
    }

    public static CachedEngineIntentBuilder withCachedEngine(String cachedEngineId) {
        return new CachedEngineIntentBuilder(STMainActivity.class, cachedEngineId);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        GameSDK.getInstance().onActivitySaveInstanceState(this, outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        GameSDK.getInstance().onActivityRestoreInstanceState(this, savedInstanceState);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        GameSDK.getInstance().onActivityNewIntent(this, intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.print("STMainActivity onDestroy");
        GameSDK.getInstance().onActivityDestroy(this);
        unregisterReceiver(flutterReceiver);
        // A cached engine is not destroyed along with the activity that shows it, so it is
        // destroyed explicitly when this screen goes away.
        if (FlutterUtil.hasCachedEngine()) {
            FlutterUtil.destroyFlutterEngine();
        }
    }

    @Override
    public void onUserLeaveHint() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        GameSDK.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        SDKManager.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
        GameSDK.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);

    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.print("STMainActivity onResume");

        SDKManager.getInstance().onActivityResume(this);

        GameSDK.getInstance().onActivityResume(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        GameSDK.getInstance().onActivityStart( this );
    }

    @Override
    protected void onStop() {
        super.onStop();
        GameSDK.getInstance().onActivityStop( this );
    }

    @Override
    protected void onPause() {
        super.onPause();
        LogUtil.print("STMainActivity onPause");
        SDKManager.getInstance().onActivityPause( this );
        GameSDK.getInstance().onActivityPause( this );
    }

    @Override
    public void onConfigurationChanged( Configuration newConfig) {
        // GameSDK sees the new configuration before super handles it.
        GameSDK.getInstance().onActivityConfigurationChanged(this, newConfig);
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    /**
     * 跳转游戏
     *
     * @param soPath
     */
    private void jumpToGame(String soPath, String wxAppId, String agentId) {
        LogUtil.print("jumpToGame : " + soPath);
        LogUtil.print("jumpToGame : " + wxAppId);
        LogUtil.print("jumpToGame : " + agentId);
        // Starts an activity and finishes this one on the UI thread. The three broadcast extras
        // are passed on unchanged, including any that are null.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String packageName = getApplicationContext().getApplicationInfo().processName;
                // The target is an implicit intent whose action is the process name plus
                // ".STGameActivity". For example, a process named a.b gives the action
                // a.b.STGameActivity.
                String gameActivity = packageName + ".STGameActivity";
                LogUtil.print("gameActivity = " + gameActivity);
                Intent intent = new Intent(gameActivity);
                intent.putExtra("soPath", soPath);
                intent.putExtra("wxAppId", wxAppId);
                intent.putExtra("agentId", agentId);
                // NEW_TASK opens the game screen in its own task. This activity is then finished
                // through STActivityManager, which has tracked it since onCreate.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                STActivityManager.getInstance().finishActivity(STMainActivity.this);
            }
        });
    }

    private void upgradeApp(String upgradeUrl, int cid, int tid) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    /**
     * 接收Flutter发来的广播
     */
    class FlutterToGameReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            LogUtil.print("action = " + action);
            // Each action reads its own extras. jumpToGame reads soPath, wxAppId and agentId.
            // upgradeApp reads url plus the int extras version and promoterId, which default to 0
            // when absent.
            switch (action) {
                case "jumpToGame":
                    String soPath = intent.getStringExtra("soPath");
                    String wxAppId = intent.getStringExtra("wxAppId");
                    String agentId = intent.getStringExtra("agentId");
                    jumpToGame(soPath, wxAppId, agentId);
                    break;
                case "upgradeApp":
                    String upgradeUrl = intent.getStringExtra("url");
                    int cid = intent.getIntExtra("version", 0);
                    int tid = intent.getIntExtra("promoterId", 0);
                    upgradeApp(upgradeUrl, cid, tid);
                    break;
            }

        }
    }
}
