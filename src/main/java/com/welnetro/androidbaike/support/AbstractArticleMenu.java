/*
 * Base activity for the article screens. It builds each screen from a pluggable resource object,
 * forwards start and key events to that object's custom-method class by reflection, and serves a
 * shared options menu. setContentView stores the resource, falling back to DefaultMenuManage. It
 * then sets the resource's own layout, lets the resource find views and attach listeners, and
 * inflates the caller's layout into the resource's container view. Resume and pause are reported
 * to MobclickAgent for usage statistics.
 */
package com.welnetro.androidbaike.support;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;

import com.vallavex.crm.R;
import com.welnetro.androidbaike.About;
import com.welnetro.androidbaike.TabWidget;
import com.welnetro.androidbaike.biz.DefaultMenuManage;
import com.mobclick.android.MobclickAgent;

import java.lang.reflect.Method;

/**
 * 所有ArticleMenu继承类父类
 * 
 * 
 */
public abstract class AbstractArticleMenu extends Activity{
	/**
	 * Set by every setContentView call; until then it is null, and doCustomMethod does nothing.
	 */
	private AbstractArticleMenuResource articleResource;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	@Override
	public void setContentView(final int layoutResID) {
		// Passing null makes CreateView use DefaultMenuManage.
		this.setContentView(layoutResID, null);
	}

	public void setContentView(final int layoutResID, final AbstractArticleMenuResource customResource) {
		this.articleResource = customResource;
		this.CreateView(layoutResID);
	}

	private void CreateView(final int resource) {
		if (articleResource == null) {
			articleResource = new DefaultMenuManage();
		}

		// The resource's layout must be set, its views found and its listeners attached before the
		// container with id getChildView can be looked up below.
		CreateEvent(articleResource);
		// A resource id of 0 or less shows only the resource's layout, with no child inflated.
		if (resource > 0) {
			final View childView = View.inflate(this, resource, null);
			final ViewGroup customLinearLayout = (ViewGroup) this
					.findViewById(articleResource.getChildView());
			RelativeLayout.LayoutParams pa=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
			// The child fills its container in both directions.
			customLinearLayout.addView(childView, pa);
		}
	}

	private void CreateEvent(final AbstractArticleMenuResource customResource) {
		// Calls Activity's own setContentView; calling this class's override would lead back into
		// CreateView.
		super.setContentView(customResource.getLayout());

		customResource.findViews(this);
		customResource.createEvent(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		this.doCustomMethod("onStart", this);
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		this.doCustomMethod("onKeyDown", this, keyCode, event);
		// The custom method runs first and cannot stop the default handling, which always runs
		// after it.
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.menu_common, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		CharSequence item_title = item.getTitle();
		// Items are matched by their visible title text, so changing a title in the menu resource
		// silently stops its action; 推荐 does nothing.
		if (TextUtils.equals(item_title, "关于")) {

			Intent intent = new Intent();
			intent.setClass(this, About.class);
			startActivity(intent);
		}
		else if (TextUtils.equals(item_title, "反馈")) {
			MobclickAgent.openFeedbackActivity(this);
		}
		else if (TextUtils.equals(item_title, "推荐")) {

		}
		else if (TextUtils.equals(item_title, "退出")) {
			Intent mIntent = new Intent();
			mIntent.setClass(this, TabWidget.class);
			 
			// CLEAR_TOP finishes the activities above an existing TabWidget, and the intent
			// carries exit_flag 1.
			mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			mIntent.putExtra("exit_flag", 1);
			startActivity(mIntent);
 
		}
		return true;
	}
	
	/**
	 * 根据每个主activity中finish的flag来选择是否关闭对应的Activity
	 * 
	 */
	protected void onNewIntent(Intent intent)
	{
		super.onNewIntent(intent);
		int flags = intent.getFlags();
		// Any non-zero flag on the delivered intent finishes this activity.
		if(flags!=0)	finish();
	}
	
	/**
	 * 根据调用入参决定需要自定义函数
	 * 
	 * @param MethodName
	 * @param parameter
	 */
	private void doCustomMethod(final String MethodName,
			final Object... parameter) {
		try {

			if (articleResource != null) {
				@SuppressWarnings("unchecked")
				final
				Class<? extends AbstractArticleMenuCustomMethod> clazz = (Class<? extends AbstractArticleMenuCustomMethod>) articleResource
						.getCustomMethod().getClass();
				// getDeclaredMethods sees only methods declared on the concrete custom-method
				// class, not inherited ones.
				final Method[] methods = clazz.getDeclaredMethods();
				// 判断是否有需要执行的方法
				if (methods != null) {
					for (int i = 0; i < methods.length; i++) {
						// Every method with this name is invoked with the same arguments. One
						// whose parameters don't match throws, and that exception is only logged.
						if (methods[i].getName().equals(MethodName)) {
							// the custom method class may be private, as in DefaultMenuManage
							methods[i].setAccessible(true);
							methods[i].invoke(articleResource.getCustomMethod(),
									parameter);
						}
					}
				}
			}
		} catch (final Exception e) {
			Log.e(AbstractArticleMenu.class.getName(), e.getMessage());
		}
	}

	/**
	 * 返回资源文件
	 * 
	 * @return
	 */
	public AbstractArticleMenuResource getArticleMenuResource() {
		// Null until setContentView has run.
		return articleResource;
	}
	
	//统计应用启动数据
	
	@Override
	public void onResume()
	{
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause()
	{
		super.onPause();
		MobclickAgent.onPause(this);
	} 
}
