/*
 * Hosts the game. On first start it creates one game canvas, chosen by OS level, loads localized
 * text and sets up in-app billing. After that it forwards lifecycle, activity-result and sign-in
 * events to whichever canvas exists, so every forwarding method checks both canvas fields. The
 * post and run methods wrap work in runnables for runOnUiThread, so other threads can reach the
 * UI. Sign-in state is mirrored into canvas flag 20, and signInPending is set by signIn and
 * onStopApp and cleared by a and b.
 */
package syronor.magitec.letoile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.games.Games;
import com.google.android.gms.games.achievement.Achievement;
import com.google.android.gms.games.achievement.AchievementBuffer;
import com.google.android.gms.games.achievement.Achievements;

import engine.core.ui.BaseActivity;
import syronor.inappbillingvar3.pac.BillingManager;
import syronor.inappbillingvar3.pac.listener.BillingListener;

import java.util.Locale;

public class syronor_letoile extends BaseActivity
  implements ResultCallback, com.google.c.a.a.c
{
  /**
   * Opened by initBilling; saveDownloadData writes through editor, so it must not run before the
   * first onStartApp.
   */
  SharedPreferences prefs;
  SharedPreferences.Editor editor;
  /**
   * Saved billing data read from key DLDATA; it is empty when nothing was saved and is handed to
   * the billing manager.
   */
  String downloadData;
  BillingManager billing;
  BillingListener billingListener;
  com.google.c.a.a.a_2 gameHelper;
  private Handler handler;
  Localizer loclz;
  GameHost mainCanvas = null;
  GameActivity mainCanvas2 = null;
  private boolean signInPending = false;

  @Override
  public void a()
  {
    this.signInPending = false;
  }

  /**
   * Callable from any thread; the event runs later on the UI thread, so it may not have happened
   * when this returns.
   */
  public void postCanvasEvent(int option, int value)
  {
    runOnUiThread(new CanvasEventRunnable(this, option, value));
  }

  public void onAchievementsLoaded(Achievements.LoadAchievementsResult result)
  {
    // Status code 0 is taken as success; on a null result or any other status nothing is logged.
    // The buffer is released after the loop.
    if ((result != null) && (result.getStatus().getStatusCode() == 0))
    {
      AchievementBuffer achievements = result.getAchievements();
      int count = achievements.getCount();
      for (int i = 0; i < count; i++)
      {
        Achievement achievement = achievements.get(i);
        Log.d("test", "Name: " + achievement.getName());
        Log.d("test", "Player: " + achievement.getPlayer().getDisplayName());
        Log.d("test", "State: " + achievement.getState());
      }
      achievements.release();
    }
  }

  public void openUrl(String url)
  {
    Intent intent = new Intent("android.intent.action.VIEW");
    intent.setData(Uri.parse(url));
    startActivity(intent);
  }

  /**
   * Logs the parameters under the GoogleAnalytics tag, then hands them, with the value boxed as a
   * Long, to the analytics library call.
   */
  public void sendGAEvent(String category, String action, String label, long value)
  {
    Log.d("GoogleAnalytics", "==============================================================================");
    Log.d("GoogleAnalytics", "==============================================================================");
    Log.d("GoogleAnalytics", "sendGAEvent(" + category + "," + action + "," + label + "," + value + ")");
    Log.d("GoogleAnalytics", "==============================================================================");
    Log.d("GoogleAnalytics", "==============================================================================");
    com.google.b.a.a.p.a((Context) this).a(com.google.b.a.a.au.a(category, action, label, Long.valueOf(value)).a());
  }

  /**
   * Disposes whichever canvas exists, closes the localizer and drops the helper; each reference is
   * nulled, so a repeat call does nothing more.
   */
  @Override
  public void destroyApp(boolean unconditional)
  {
    if (mainCanvas != null)
    {
      mainCanvas.dispose(unconditional);
      mainCanvas = null;
    }
    if (mainCanvas2 != null)
    {
      mainCanvas2.dispose(unconditional);
      mainCanvas2 = null;
    }
    if (loclz != null)
    {
      loclz.close();
      loclz = null;
    }
    gameHelper = null;
  }

  public void postStrings(String[] strings)
  {
    runOnUiThread(new StringListRunnable(this, strings));
  }

  /**
   * Clears signInPending, requests the achievement list with this activity as the callback, and
   * sets canvas flag 20 to 1; the flags are sent on only when flagHeader[0] is non-zero.
   */
  @Override
  public void b()
  {
    this.signInPending = false;
    Games.Achievements.load(this.gameHelper.b(), false).setResultCallback(this);
    if (mainCanvas != null)
    {
      mainCanvas.flags[20] = 1;
      if (mainCanvas.flagHeader[0] != 0)
        mainCanvas.sendFlags(1, mainCanvas.flags, 0, 32);
    }
    if (mainCanvas2 != null)
    {
      mainCanvas2.flags[20] = 1;
      if (mainCanvas2.flagHeader[0] != 0)
        mainCanvas2.sendFlags(1, mainCanvas2.flags, 0, 32);
    }
  }

  public void saveDownloadData(String data)
  {
    this.editor.putString("DLDATA", data);
    // commit writes synchronously, so the value is stored when this returns.
    this.editor.commit();
  }

  /**
   * The setup block runs only while no canvas exists, so later starts skip straight to the helper
   * and sync steps.
   */
  @Override
  public void onStartApp()
  {
    if ((mainCanvas == null) && (mainCanvas2 == null))
    {
      // Honeycomb and later get GameActivity; older systems fall through to GameHost because
      // mainCanvas2 stays null.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
      {
        Log.d("letoile", "OS3.0以上");
        Log.d("letoile", "create MainCanvas2");
        this.mainCanvas2 = new GameActivity(this);
        this.mainCanvas2.activity = this;
        setCanvas(this.mainCanvas2);
      }
      if (this.mainCanvas2 == null)
      {
        Log.d("letoile", "create MainCanvas");
        this.mainCanvas = new GameHost(this);
        this.mainCanvas.activity = this;
        setCanvas(this.mainCanvas);
      }
      // Japanese text is used only when the default locale equals Locale.JAPAN, and every other
      // locale gets English. If the localizer is ready at once, onLocalizerReady is called here.
      loclz = new Localizer(this, Locale.JAPAN.equals(Locale.getDefault()) ? "ja" : "en");
      if (loclz.isReady())
        onLocalizerReady();
      // new Handler() binds to the calling thread's looper, and getHandler returns null until this
      // line has run.
      this.handler = new Handler();
      initBilling();
    }
    Log.d("letoile", "mHelper.onStart(this) Start.0");
    if (gameHelper != null)
    {
      Log.d("letoile", "mHelper.onStart(this) Start.1");
      gameHelper.a((Activity) this);
      Log.d("letoile", "mHelper.onStart(this) Start.2");
    }
    Log.d("letoile", "mHelper.onStart(this) Start.3");
    // Sync starts only when flag 28 of the live canvas is 1.
    if (((mainCanvas != null) && (mainCanvas.flags != null) && (mainCanvas.flags[28] == 1)) || ((mainCanvas2 != null) && (mainCanvas2.flags != null) && (mainCanvas2.flags[28] == 1)))
      startSync();
  }

  public void postMessage(String message)
  {
    runOnUiThread(new MessageRunnable(this, message));
  }

  @Override
  public void onCreateApp()
  {
    this.gameHelper = new com.google.c.a.a.a_2(this, 1);
    this.gameHelper.a((com.google.c.a.a.c) this);
  }

  /**
   * Does nothing when not signed in; the unlock is not kept for later.
   */
  public void unlockAchievement(String achievementId)
  {
    if (isSignedIn())
      Games.Achievements.unlock(this.gameHelper.b(), achievementId);
  }

  @Override
  public void onPauseApp()
  {
    if ((mainCanvas != null) || (mainCanvas2 != null))
    {
      if (mainCanvas != null)
        mainCanvas.onPause();
      if (mainCanvas2 != null)
        mainCanvas2.onPause();
    }
  }

  /**
   * Calls the helper's d and sets signInPending when signed in or when no sign-in is pending; sync
   * is stopped on every stop regardless.
   */
  @Override
  public void onStopApp()
  {
    if ((isSignedIn()) || (!this.signInPending))
    {
      this.gameHelper.d();
      this.signInPending = true;
    }
    stopSync();
  }

  @Override
  public void onResumeApp()
  {
    if (mainCanvas != null)
      mainCanvas.onResume();
    if (mainCanvas2 != null)
      mainCanvas2.onResume();
  }

  @Override
  public void onSuspendApp()
  {
    if (mainCanvas != null)
      mainCanvas.onStop();
    if (mainCanvas2 != null)
      mainCanvas2.onStop();
  }

  public Handler getHandler()
  {
    return this.handler;
  }

  /**
   * Returns null if the package lookup throws.
   */
  public String getVersionName()
  {
    String versionName = null;
    try
    {
      versionName = getPackageManager().getPackageInfo(getPackageName(), PackageManager.GET_META_DATA).versionName;
    }
    catch (Exception e)
    {
    }
    return versionName;
  }

  public void onLocalizerReady()
  {
    runOnUiThread(new LocalizerReadyRunnable(this));
  }

  public void runUiAction()
  {
    runOnUiThread(new UiActionRunnable(this));
  }

  /**
   * Download data is loaded first because the billing manager's constructor receives it. Systems
   * above ECLAIR_MR1 get CurrentBillingManager and older ones LegacyBillingManager, and the
   * listener is attached last.
   */
  public void initBilling()
  {
    this.prefs = getSharedPreferences(getPackageName(), Context.MODE_PRIVATE);
    this.editor = this.prefs.edit();
    this.downloadData = this.prefs.getString("DLDATA", "");
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1)
      this.billing = new CurrentBillingManager(this, this, this.downloadData);
    else
      this.billing = new LegacyBillingManager(this, this, this.downloadData);
    this.billingListener = new BillingCallback(this, this);
    this.billing.setBillingListener(this.billingListener);
  }

  public void runUiRefresh()
  {
    runOnUiThread(new UiRefreshRunnable(this));
  }

  /**
   * Starts a sign-in only when a helper exists and isSignedIn would report false, marking
   * signInPending first.
   */
  public void signIn()
  {
    if ((this.gameHelper != null) && (!this.gameHelper.c()))
    {
      this.signInPending = true;
      this.gameHelper.f();
    }
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    Log.d("letoile", "onActivityResult:" + requestCode);
    gameHelper.a(requestCode, resultCode, data);
    // Request code 0 carries the billing reply in the RESPONS extra: RESULT reports success, a
    // reply containing GET_ITEM_LIST: is ignored, and anything else, or missing data, is passed on
    // as an error. showAchievements also uses request code 0.
    switch (requestCode)
    {
    case 0:
      if (data != null)
      {
        String response = data.getStringExtra("RESPONS");
        if (response.equals("RESULT"))
        {
          Log.d("letoile", "payInfo");
          this.billing.onPaymentResult();
        }
        else if (response.indexOf("GET_ITEM_LIST:") == -1)
        {
          Log.d("letoile", "payInfo_error:" + response);
          //原因を渡す
          this.billing.onPaymentError(response);
        }
      }
      else
      {
        Log.d("letoile", "payInfo_error null");
        //原因を渡す
        this.billing.onPaymentError("NULL");
      }
      break;
    default:
      break;
    }
    // Every result, whatever its code, also reaches the canvas after the helper and billing have
    // seen it.
    if (mainCanvas != null)
      mainCanvas.handleActivityResult(requestCode, resultCode, data);
    if (mainCanvas2 != null)
      mainCanvas2.handleActivityResult(requestCode, resultCode, data);
  }

  /**
   * Every result is treated as an achievement load, matching the callback registered in b.
   */
  @Override
  public void onResult(Result result)
  {
    onAchievementsLoaded((Achievements.LoadAchievementsResult) result);
  }

  /**
   * Acts only when signed in; it clears flag 20 on the live canvas and sends the flags under the
   * same flagHeader[0] rule as b.
   */
  public void signOut()
  {
    if (isSignedIn())
    {
      this.gameHelper.e();
      if (mainCanvas != null)
      {
        mainCanvas.flags[20] = 0;
        if (mainCanvas.flagHeader[0] != 0)
          mainCanvas.sendFlags(1, mainCanvas.flags, 0, 32);
      }
      if (mainCanvas2 != null)
      {
        mainCanvas2.flags[20] = 0;
        if (mainCanvas2.flagHeader[0] != 0)
          mainCanvas2.sendFlags(1, mainCanvas2.flags, 0, 32);
      }
    }
  }

  public boolean isSignedIn()
  {
    return (this.gameHelper != null) && (this.gameHelper.c());
  }

  public void showAchievements()
  {
    if (isSignedIn())
      startActivityForResult(Games.Achievements.getAchievementsIntent(this.gameHelper.b()), 0);
  }

  public void startSync()
  {
    com.google.b.a.a.p.a((Context) this).a(this);
  }

  public void stopSync()
  {
    com.google.b.a.a.p.a((Context) this).b(this);
  }
}
