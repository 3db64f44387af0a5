/*
 * Hosts four screens as tabs of a TabHost and keeps a bottom radio bar in step with the current
 * tab, with every tab named by a string tag that both the radio listener and onStart switch by.
 * onCreate must fill the four intent fields before setupIntent adds the tabs, because buildTabSpec
 * passes those fields as tab content. A worker thread loads the top ad image and stores the Ad in
 * a volatile field that the click handler later reads on the UI thread. onStart can jump to a tab
 * named in the "tab_tag" extra or close the screen when "exit_flag" is 1.
 */
package com.welnetro.androidbaike;

import android.app.TabActivity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;

import com.vallavex.crm.R;
import com.welnetro.androidbaike.model.Ad;
import com.welnetro.androidbaike.tool.CommonTool;
import com.mobclick.android.MobclickAgent;

/**
 * 主Tab界面的实现
 *
 */
public class TabWidget extends TabActivity implements
		CompoundButton.OnCheckedChangeListener {
	private TabHost mHost;
	// activity intent
	private Intent mAppRecommend; // 推荐应用
	private Intent mArtListNew; // 最新文章列表
	private Intent mCategory; // 分类浏览
	private Intent mIndex; // 精选图文
	private volatile Ad ad; // 顶部广告，在工作线程中读取

	@Override
	protected void onStart() {
		// onStart runs after onCreate, so the tabs exist when the tag is looked up; an extra of
		// "cat_tab", for example, shows the category screen and checks rb_category.
		String tab_tag = this.getIntent().getStringExtra("tab_tag");
		if (tab_tag != null) {
			mHost = getTabHost();
			setCurTab(mHost, tab_tag);
		}

		// A missing extra reads as 0, so only an explicit value of 1 finishes the activity.
		if (this.getIntent().getIntExtra("exit_flag", 0) == 1) {
			finish();
		}

		super.onStart();
	}

	/**
	 * Switches the tab first and then checks the matching radio button; an unrecognised tag leaves
	 * the radio group unchanged. Checking the button fires onCheckedChanged, which selects the
	 * same tab again, so the two calls stay consistent.
	 */
	private void setCurTab(TabHost localTabHost, String tab_tag) {
		localTabHost.setCurrentTabByTag(tab_tag);
		RadioGroup rg = (RadioGroup) findViewById(R.id.rg_index);
		if ("index_tab".equals(tab_tag)) {
			rg.check(R.id.rb_index);
		} else if ("cat_tab".equals(tab_tag)) {
			rg.check(R.id.rb_category);
		} else if ("artlist_tab".equals(tab_tag)) {
			rg.check(R.id.rb_artlist_new);
		} else if ("applist_tab".equals(tab_tag)) {
			rg.check(R.id.rb_app_recommend);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.indextabs);

		// 广告部分
		final ImageView adsButton = (ImageView) findViewById(R.id.adsTabIndex);
		// The ad shown here is the one CommonTool restores into the image view on a worker thread;
		// the click handler reads its URL.
		new Thread(new Runnable() {
			public void run() {
				ad = CommonTool.restoreAdImage(adsButton);
			}
		}).start();

		adsButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With no network, or no ad URL read, the click does nothing, and no browser opens
				// and no click event is counted.
				if (CommonTool.checkNetWorkStatus(TabWidget.this) && ad != null
						&& ad.getAd_url() != null) {
					Uri uri = Uri.parse(ad.getAd_url());
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					startActivity(intent);
					MobclickAgent.onEvent(TabWidget.this, "ad_top_click");
				}
			}
		});

		// These must be assigned before setupIntent runs, since buildTabActiviy hands these fields
		// to the tab specs as their content.
		mIndex = new Intent(this, IndexForImage.class);
		mCategory = new Intent(this, ArticleClassifyList.class);
		mArtListNew = new Intent(this, ArticleListNew.class);
		mAppRecommend = new Intent(this, AppList.class);

		// Radios get their listener before the tabs are added.
		initRadios();
		setupIntent();

	}

	private void initRadios() {
		((RadioButton) findViewById(R.id.rb_index))
				.setOnCheckedChangeListener(this);
		((RadioButton) findViewById(R.id.rb_category))
				.setOnCheckedChangeListener(this);
		((RadioButton) findViewById(R.id.rb_artlist_new))
				.setOnCheckedChangeListener(this);
		((RadioButton) findViewById(R.id.rb_app_recommend))
				.setOnCheckedChangeListener(this);
	}

	private void setupIntent() {
		mHost = this.getTabHost();
		TabHost localTabHost = mHost;

		// The order of these calls sets the tab order.
		buildTabActiviy("index_tab", localTabHost);
		buildTabActiviy("cat_tab", localTabHost);
		buildTabActiviy("artlist_tab", localTabHost);
		buildTabActiviy("applist_tab", localTabHost);

	}

	/**
	 * Maps each tag to its icon and content intent; a tag outside the four known ones adds no tab.
	 */
	private void buildTabActiviy(String tab_tag, TabHost localTabHost) {
		if ("index_tab".equals(tab_tag)) {
			localTabHost.addTab(buildTabSpec(tab_tag, R.string.string_empty,
					R.drawable.index_tab_btn_1_n, mIndex));
		} else if ("cat_tab".equals(tab_tag)) {
			localTabHost.addTab(buildTabSpec(tab_tag, R.string.string_empty,
					R.drawable.index_tab_btn_2_n, mCategory));
		} else if ("artlist_tab".equals(tab_tag)) {
			localTabHost.addTab(buildTabSpec(tab_tag, R.string.string_empty,
					R.drawable.index_tab_btn_3_n, mArtListNew));
		} else if ("applist_tab".equals(tab_tag)) {
			localTabHost.addTab(buildTabSpec(tab_tag, R.string.string_empty,
					R.drawable.index_tab_btn_4_n, mAppRecommend));
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// 选中时切换tab
		if (isChecked) {
			// The listener also fires for the button being unchecked; acting only when isChecked
			// is true switches the tab once per change.
			switch (buttonView.getId()) {
			case R.id.rb_index:
				mHost.setCurrentTabByTag("index_tab");
				break;

			case R.id.rb_category:
				mHost.setCurrentTabByTag("cat_tab");
				break;

			case R.id.rb_artlist_new:
				mHost.setCurrentTabByTag("artlist_tab");
				break;

			case R.id.rb_app_recommend:
				mHost.setCurrentTabByTag("applist_tab");
				break;
			default:
				break;
			}
		}
	}

	/**
	 * The indicator text is an empty string, so each tab shows only its icon drawable.
	 */
	private TabHost.TabSpec buildTabSpec(String tag, int resLabel, int resIcon,
			final Intent content) {
		return mHost
				.newTabSpec(tag)
				.setIndicator("", getResources().getDrawable(resIcon))
				.setContent(content);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		getMenuInflater().inflate(R.menu.menu_common, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Items are told apart by their title text, so the titles in menu_common must equal these
		// strings exactly; every item, matched or not, is reported as handled.
		CharSequence item_title = item.getTitle();

		if (TextUtils.equals(item_title, "关于")) {
			Intent intent = new Intent();
			intent.setClass(this, About.class);
			startActivity(intent);
		} else if (TextUtils.equals(item_title, "反馈")) {
			MobclickAgent.openFeedbackActivity(TabWidget.this);
		} else if (TextUtils.equals(item_title, "推荐")) {
		} else if (TextUtils.equals(item_title, "退出")) {
			finish();
		}

		return true;
	}

};
