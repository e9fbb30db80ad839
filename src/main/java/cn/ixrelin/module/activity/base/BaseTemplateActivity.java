/*
 * Template base activity: setContentView(int) inflates the layout, then runs the subclass hooks
 * findView, setListener, initData and hideDevelopmentVersion in that order. The lifecycle hooks
 * add the activity to the application's list on start, remove it on destroy, and report pause and
 * resume to Umeng analytics.
 */
package cn.ixrelin.module.activity.base;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import cn.ixrelin.R;
import cn.ixrelin.RootApplication;

import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;

public abstract class BaseTemplateActivity extends Activity
  implements Serializable
{
  protected abstract void findView();

  /**
   * Empty default; it is not one of the hooks that setContentView calls.
   */
  public void getData()
  {
  }

  protected abstract void hideDevelopmentVersion();

  protected abstract void initData();

  protected void onCreate(Bundle paramBundle)
  {
    super.onCreate(paramBundle);
    requestWindowFeature(1);
    getWindow().setWindowAnimations(R.style.ActivityAnimation);
  }

  protected void onDestroy()
  {
    RootApplication.getInstance().removeActivity(this);
    super.onDestroy();
  }

  protected void onPause()
  {
    super.onPause();
    MobclickAgent.onPause(this);
  }

  protected void onResume()
  {
    super.onResume();
    MobclickAgent.onResume(this);
  }

  protected void onStart()
  {
    super.onStart();
    RootApplication.getInstance().addActivity(this);
  }

  /**
   * The hooks run after super.setContentView so findView can reach the inflated views, and a
   * second call reruns all four.
   */
  public void setContentView(int paramInt)
  {
    super.setContentView(paramInt);
    findView();
    setListener();
    initData();
    hideDevelopmentVersion();
  }

  /**
   * This overload runs none of the hooks, so a subclass that uses it must call them itself.
   */
  public void setContentView(View paramView)
  {
    super.setContentView(paramView);
  }

  protected abstract void setListener();
}
