/*
 * Hosts a web page in an Activity. It stacks a status-bar strip, an optional navigation bar and a
 * QYWebviewCorePanel in nested layouts, styles them from a QYWebContainerConf, and then loads the
 * URL. onCreate calls initData, which resolves the configuration and then calls buildContent and
 * init in that order. buildContent creates the optional QYWebContainerWndClass before it builds
 * the bars, because styles 3 to 5 use it; init normalizes the URL and loads it. The panel reports
 * progress, title and page events through QYWebviewCorePanel.Callback, and the container passes
 * them on to the custom bar and the window class. Back presses go through an optional listener
 * before stepping back in page history or finishing, and a static weak reference exposes the
 * instance that is currently resumed.
 */
package com.iqiyi.webcontainer.interactive;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebBackForwardList;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iqiyi.webcontainer.conf.CommonWebViewConfiguration;
import com.iqiyi.webcontainer.conf.QYWebRemoteDebug;
import com.iqiyi.webcontainer.cons.CommonCons;
import com.iqiyi.webcontainer.dependent.DelegateUtil;
import com.iqiyi.webcontainer.dependent.QYPageLifecycle;
import com.iqiyi.webcontainer.dependent.impl.CommonUIDelegateImpl;
import com.iqiyi.webcontainer.utils.QYWebResolution;
import com.iqiyi.webcontainer.view.QYWebWndClassImpleAll;
import com.iqiyi.webcontainer.webview.QYWebviewBusinessUtil;
import com.iqiyi.webcontainer.webview.QYWebviewCore;
import com.iqiyi.webcontainer.webview.QYWebviewCoreBridgerBundle;
import com.iqiyi.webcontainer.webview.QYWebviewCorePanel;
import com.velreren.baselib.immersion.ImmersionBar;
import com.velreren.baselib.utils.StringUtils;
import com.velreren.baselib.utils.app.ActivityResourcesCompat;
import com.velreren.baselib.utils.calc.ColorUtil;

import res.shared.ui.R;

import java.lang.ref.WeakReference;

import org.velreren.android.corejar.debug.DebugLog;
import org.velreren.basecore.utils.ExceptionUtils;
import org.velreren.basecore.widget.commonwebview.WebViewCallBack;
import org.velreren.video.router.intent.QYIntent;
import org.velreren.video.router.router.ActivityRouter;

/**
 * ①  承载QYWebviewCorePanel类,并负责添加顶部的navigationBar和statusBar 
 *    (承载navigationBar的是QYWebCustomNav类)
 *    根据conf的类型设置不同的样式。
 *    QYWebContainer调整成指针，方便通过容器类进行竖屏切横屏时进行API调用和UI优化
 * ② 同时，为了避免QYWebContainer容器中承载过多 ，所有对QYWebContainer 生命周期的监听通过
 *    QYPageLifecycle来导出。UI的定制逻辑通过QYWebContainerWndClass导出，
 *    进行整个容器的定制显示
 * */

public class QYWebContainer extends Activity implements QYWebviewCorePanel.Callback {
	private final static String TAG = "QYWebDependent";
	/**
	 * Intent extra key for the parcelable page configuration; initData reads it, and
	 * requestOrientation reads it again on its own.
	 */
	public final static String QYWEBCONTAINER_CONF_K = "_$$_navigation";

	public final static String QYWEBCONTAINER_BUSINESS_CONF_K = "QYWEBCONTAINER_BUSINESS_CONF_K";
	//打开本webcontainer的配置数据,相当于启动webcontainer的入参信息
	//失败，采用的是默认
	private QYWebContainerConf mConf = null;
	//webview窗口承接类
	public QYWebContainerWndClass mWndClass = null;
	/**
	 * Built-in bar, created only for title bar styles 1 to 4 and null for any other style, so
	 * callers check it first.
	 */
	private QYWebCustomNav mNavigationBar = null;
	/**
	 * Bar returned by the window class for style 5; it receives progress and title events when it
	 * is a QYWebCustomNavBase.
	 */
	private View mCustomNavigationBar = null;
	private QYWebCustomNavBase mCustomNavigationBase = null;
	//这是添加qywebcontainer的变量声明
	//外部框布局
	public FrameLayout mOutterLayout = null;
	//全屏显示布局
	public FrameLayout mFullScreenVideoLayout = null;
	//内层布局
	public LinearLayout mLinearLayout = null;
	//显示顶部widget布局
	public LinearLayout mLinearLayout_top = null;
	
	/**
	 * Panel that holds the WebView; null until buildContent creates it, and it can stay null if
	 * creation throws.
	 */
	private QYWebviewCorePanel mWebview = null;
	/**
	 * Consulted first by onBackKeyClick; when it returns true, the default back handling is
	 * skipped.
	 */
	private WebViewCallBack.IBackClickListener mBackClickListener;

	/**
	 * URL after initUrl has given it a scheme and, unless disabled, the shared parameters.
	 */
	private String mLoadUrl;
	/**
	 * Copied from mConf.mLockTitleText in initData; when set, titles reported by the page no
	 * longer replace the built-in bar's title.
	 */
	private boolean mShouldLockTitleChange = false;

    //添加分享相关字段
	//标识是否显示分享按钮
	public boolean mShowShareButton = false;
	//标识是否正在获取分享data
	public boolean mIsGettingShareData = false;
	//标识返回事件是否由返回键触发
	private boolean isBackKey = false;

	/**
	 * Weak, so this static cannot keep a destroyed activity reachable; set in onResume and cleared
	 * in onPause and onStop.
	 */
	private static WeakReference<QYWebContainer> topInstance;

    /**
     * Told about resume and stop; set through setLifecycleCallback.
     */
    private QYPageLifecycle mWebLifecycleCallback;

	/**
	 * Spacer sized to the status bar height; it is the first child of the top layout.
	 */
	protected LinearLayout mStatusBarView;

	/**
	 * Returns the container only between onResume and the next onPause or onStop; returns null
	 * outside that window or once the referent has been collected.
	 */
	public static QYWebContainer getTopInstance(){
        if(topInstance == null){
            return null;
        }
        QYWebContainer instance = topInstance.get();

        return instance;
    }

	/**
	 * WebView 硬件加速关闭
	 */
	public void setHardwareAccelerationDisable( boolean disable) {
		// Passing false leaves the layer type as it is; this method never switches the WebView
		// back to hardware layers.
		if( disable) {
			if (getWebview() != null)
				getWebview().setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		}
	}

	/**
	 * 构建容器
	 * */
	private void buildContent() {
		//构建控件
		mOutterLayout = new FrameLayout(this);
		// Layout tree: mOutterLayout, a frame set as the content view, holds the vertical
		// mLinearLayout, whose children in order are mLinearLayout_top, the web panel and the
		// hidden full-screen frame.
		ViewGroup.LayoutParams cc_FF = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		//设置布局
		mOutterLayout.setLayoutParams(cc_FF);
		//把本控件加到页面去
		setContentView(mOutterLayout);

		//构建控件
		mLinearLayout = new LinearLayout(this);
		//上级布局方法
		cc_FF = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		//设置布局
		mLinearLayout.setLayoutParams(cc_FF);

		//设置垂直布局
		mLinearLayout.setOrientation(LinearLayout.VERTICAL);

		//构建控件
		mLinearLayout_top = new LinearLayout(this);
		//上级布局方法
		ViewGroup.LayoutParams FC_WF = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		//设置布局
		mLinearLayout_top.setLayoutParams(FC_WF);
		//设置垂直布局
		mLinearLayout_top.setOrientation(LinearLayout.VERTICAL);

		//把列表控件加到线性布局中
		mLinearLayout.addView(mLinearLayout_top);

		//添加布局
		mOutterLayout.addView(mLinearLayout);

		// The window class is looked up by name in the pool first, and the fully qualified class
		// name is tried through reflection only when the pool has no class. On any failure the
		// error is logged, mWndClass stays null and the page is built without it. mWndClass must
		// be ready before buildNavigationBar, which decorates or builds the bar through it.
		Object wndClassInstance;
		// mConf cannot be null here, because initData assigns a default before it calls
		// buildContent.
		Class mWndClassImple = QYWebContainerWndClassPool.shareIntance().obtain(mConf.mWndClassName);
		wndClassInstance = null;
		if(mWndClassImple != null){
			try {
				wndClassInstance = mWndClassImple.newInstance();
			} catch (IllegalAccessException e) {
				DebugLog.logException(TAG, e);
			} catch (InstantiationException e) {
				DebugLog.logException(TAG, e);
			}

			// An instance that is not a QYWebContainerWndClass is ignored; the two back-links let
			// the window class reach this activity.
			if(wndClassInstance instanceof QYWebContainerWndClass){
				mWndClass = (QYWebContainerWndClass)wndClassInstance;
				mWndClass.mContext = this;
				mWndClass.mHostContainer  = this;
			}
		}
		else{
			try {
				if(mConf != null && mConf.mWndClassPackageClassName != null){
					wndClassInstance = Class.forName(mConf.mWndClassPackageClassName).newInstance();
				}
			} catch (IllegalAccessException e) {
				DebugLog.logException(TAG, e);
			} catch (InstantiationException e) {
				DebugLog.logException(TAG, e);
			} catch (ClassNotFoundException e) {
                DebugLog.logException(TAG, e);
			}

			if(wndClassInstance instanceof QYWebContainerWndClass){
				mWndClass = (QYWebContainerWndClass)wndClassInstance;
				mWndClass.mContext = this;
				mWndClass.mHostContainer  = this;
			}

		}

		//构建头部
		buildStatusBar();
		//读取配置并构建对应的navigationBar
		//同时处理好与topLayout之前的关系
		//需要判断titleBarStyle进行不同的元素生成
		buildNavigationBar();

		// When the delegate reports 1 from getWebviewOptimizel, the panel is built in its
		// alternate mode and the URL is loaded here, before the rest of the layout exists. init
		// returns early in this mode, so the page is not loaded a second time. An empty URL only
		// initializes the WebView.
		try {
            if (DelegateUtil.getInstance().delegate != null
                    && DelegateUtil.getInstance().delegate.getWebviewOptimizel(this) == 1) {
                mWebview = new QYWebviewCorePanel(this, true);

                // The configuration reaches the panel before initUrl and the load calls that
                // follow.
                setWebViewConfiguration2QYWebviewCorePanel();
                initUrl();
                if (!StringUtils.isEmpty(mLoadUrl)) {
                    mWebview.loadPre(mLoadUrl);//预加载
                    mWebview.initWebview();//set 参数等
                    mWebview.setBottomUI();//设置bgcolor;
                    mWebview.loadUrlAfterPre(mLoadUrl);//load url
                } else {
                    mWebview.initWebview();//set 参数等
                }
            } else {
                mWebview = new QYWebviewCorePanel(this);
            }

            // Without an app-supplied UI delegate, a default one supplies the empty and error
            // pages and reloads the panel on retry; the retry callback checks mWebview because it
            // runs later.
            if (DelegateUtil.getInstance().getUIDelegate() == null) {
                CommonUIDelegateImpl commonUIDelegate = new CommonUIDelegateImpl();
                commonUIDelegate.setDefaultEmptyPage(this);
                commonUIDelegate.setDefaultErrorPageOnclickCallback();
                commonUIDelegate.setUIReloadCallback(new QYWebviewCorePanel.UIReloadCallback() {
                    @Override
                    public void reloadPage() {
                        if (mWebview != null) {
                            mWebview.reload();
                        }
                    }
                });
                mWebview.setUiDelegate(commonUIDelegate);
            }
        } catch (Throwable throwable) {
            ExceptionUtils.logThrowable(throwable);
            finish();
            return;
        }

		// Weight 1 lets the panel take all the height left below the top layout.
		cc_FF = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
		//设置布局
		mWebview.setLayoutParams(cc_FF);
		//资源拦截所用
		mWebview.mCallback = this;

		//添加到上级布局
		mLinearLayout.addView(mWebview);
		
		//全屏处理部分独立出来
		mFullScreenVideoLayout = new FrameLayout(this);
		// Starts GONE and follows the panel in the vertical layout.
		ViewGroup.LayoutParams FF_CC = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		//设置布局
		mFullScreenVideoLayout.setLayoutParams(FF_CC);
		//设置隐藏
		mFullScreenVideoLayout.setVisibility(View.GONE);
		//添加到上级布局
		mLinearLayout.addView(mFullScreenVideoLayout);
		
		//生成内容
		buildContent(mOutterLayout, mLinearLayout);
		
		//配置navigationBar
		if(mNavigationBar != null){
			// Sets the default bar color first; a navBgColor query value then overrides mConf's
			// color before conf applies it. Example: for ...?a=1&navBgColor=FFFFFF&b=2 the split
			// leaves FFFFFF&b=2, cutting at & gives FFFFFF, and #FFFFFF is parsed with #333333 as
			// the second argument.
			mNavigationBar.setBackgroundColor(Color.parseColor("#333333"));
			//url中带有navBgColor参数时，用它作为导航栏的背景颜色
			if(!StringUtils.isEmpty(mConf.mUrl) && mConf.mUrl.contains("navBgColor=")){
				//获取navBgColor参数的值，如 FFFFFF
				String[] temps = mConf.mUrl.split("navBgColor=");
				// A URL that ends in navBgColor= gives an empty value, so the string handed to the
				// parser is just #.
				String temp = temps.length > 1 ? temps[1].split("&")[0] : "";
				String mColorBase = "#"+temp;
				//根据解析后返回的数据需要解析成16进制数，将结果传入
				//mConf.mNavigationBarBackgroundColor是用来设置标题栏颜色的
				mConf.mNavigationBarBackgroundColor = ColorUtil.parseColor(mColorBase,Color.parseColor("#333333"));
			}
			//设置标题栏颜色或者图片
			mNavigationBar.conf(mConf);
		}

        // For a CommonWebViewConfiguration, colors are forced here only when mStatusBarSameColor
        // is set. Any other configuration type gets the #333333 bar and a light status bar font.
        if (mConf instanceof CommonWebViewConfiguration) {
            if (((CommonWebViewConfiguration) mConf).mStatusBarSameColor
                    && getNavigationBar() != null) {
                // rgb(25,25,25) is the fill given to a style-5 custom bar, and -1 is opaque white
                // as an ARGB int; these values and 0 all fall back to #333333.
                if (mConf.mNavigationBarBackgroundColor == Color.rgb(25, 25, 25)
                        || mConf.mNavigationBarBackgroundColor == -1
                        || mConf.mNavigationBarBackgroundColor == 0) {
                    getNavigationBar().setBackgroundColor(Color.parseColor("#333333"));
                } else {
                    getNavigationBar().setBackgroundColor(mConf.mNavigationBarBackgroundColor);
                }
                // The title is white when its own color is -1 or the background is -1 or 0;
                // otherwise the configured title color is used.
                if (mConf.mTitleTextColor == -1
                        || mConf.mNavigationBarBackgroundColor == -1
                        || mConf.mNavigationBarBackgroundColor == 0) {
                    getNavigationBar().mTitleLabel.setTextColor(Color.parseColor("#FFFFFF"));
                } else {
                    getNavigationBar().mTitleLabel.setTextColor(mConf.mTitleTextColor);
                }
                // If the start or end color is zero, only a light status bar font is set. With
                // both colors set, setConfStatusBarAndTitle draws the gradient and picks the font.
                if (((CommonWebViewConfiguration) mConf).mStatusBarStartColor == 0 || ((CommonWebViewConfiguration) mConf).mStatusBarEndColor == 0) {
                    ImmersionBar.with(this).keyboardEnable(true, 16)
                            .statusBarDarkFont(false)
                            .init();
                } else {
                    setConfStatusBarAndTitle();
                }
            }
        } else {
            if (getNavigationBar() != null) {
                getNavigationBar().setBackgroundColor(Color.parseColor("#333333"));
            }
            ImmersionBar.with(this).keyboardEnable(true, 16)
                    .statusBarDarkFont(false)
                    .init();
        }

        // The panel gets the configuration before buildComplete hands the window class the
        // finished container and the panel's bridger bundle.
        if (mWebview != null) {
            mWebview.conf(mConf);
            //统一的父容器初始化接口
            buildComplete(this, mConf, mWebview.mQYWebviewCoreBridgerBundle);
        }
	}

    /**
     * Runs the non-optimized path only: it pushes the configuration, sets the bottom UI, builds
     * the final URL and loads it. The optimized path already did these steps in buildContent.
     */
    @SuppressLint("AddJavascriptInterface")
    private void init(){
        if (DelegateUtil.getInstance().delegate != null
                && DelegateUtil.getInstance().delegate.getWebviewOptimizel(this) == 1) {
            return;
        }
        setWebViewConfiguration2QYWebviewCorePanel();
        if(getWebcorePanel() != null && mConf != null && mConf instanceof CommonWebViewConfiguration){
            getWebcorePanel().setBottomUI();
        }

        initUrl();
        // Online-service configurations skip the load here; mLoadUrl is still computed and kept.
        if(mConf instanceof CommonWebViewConfiguration && getWebcorePanel()!= null){
            if(!((CommonWebViewConfiguration) mConf).mIsOnlineServie)
                getWebcorePanel().loadUrl(mLoadUrl);

        }

		//检查下往返屏幕功能用的
		if(mConf instanceof CommonWebViewConfiguration){
			// mShowOrigin false turns off WebView scrolling through setShowOrigin.
			if(!((CommonWebViewConfiguration) mConf).mShowOrigin){
				setShowOrigin(false);
			}
		}
	}

	private void initUrl() {
		mLoadUrl = mConf.mUrl;
		QYWebRemoteDebug.sendWebPageSomeInfo2DebugTool("from Conf", mLoadUrl);

		//考虑扩展URL时需要注意,扩展后的URL,再添加统一的参数融合处理
		mLoadUrl = getExtendUrl(mLoadUrl);
		QYWebRemoteDebug.sendWebPageSomeInfo2DebugTool("after Extend", mLoadUrl);

		//进行业务层UA后续处理,此功能为添加融合环境参数等使用
		if(mConf instanceof CommonWebViewConfiguration){
			if(!((CommonWebViewConfiguration)mConf).mDisableAutoAddParams){
				mLoadUrl = addParams(mLoadUrl);
			}
		}


		QYWebRemoteDebug.sendWebPageSomeInfo2DebugTool("after addParams", mLoadUrl);
	}
	

	/**
	 * Subclasses can override how parameters are added; the default defers to
	 * QYWebviewBusinessUtil.
	 */
	protected String addParams(String url) {
		return QYWebviewBusinessUtil.addParams(url);
	}

	/**
	 * Reads the intent extra directly rather than mConf. A configuration set through
	 * setWebViewConfiguration, or one built from a url extra, therefore gives SENSOR unless the
	 * intent also carries a configuration with mIsPortrait.
	 */
	private void requestOrientation(){
        CommonWebViewConfiguration conf = getIntent().getParcelableExtra(QYWebContainer.QYWEBCONTAINER_CONF_K);
        if (conf != null && conf.mIsPortrait) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
        }
    }

	/**
	 * Called only from buildContent, when mConf is a CommonWebViewConfiguration whose status bar
	 * start and end colors are both non-zero, so the casts hold. The bar turns transparent so the
	 * top layout's gradient shows behind both it and the status strip.
	 */
	private void setConfStatusBarAndTitle() {
		if (getNavigationBar() == null) {
			return;
		}
		getNavigationBar().setBackgroundColor(Color.TRANSPARENT);
		getNavigationBar().mBottomLine.setVisibility(View.GONE);
		// A non-zero icon color tints the share and more buttons of a QYWebWndClassImpleAll.
		// Below, it also tints both bar buttons and becomes their mNormalColor.
		if (mWndClass != null && mWndClass instanceof QYWebWndClassImpleAll && ((CommonWebViewConfiguration) mConf).mTitleBarIconColor != 0) {
			if (((QYWebWndClassImpleAll) mWndClass).getShareButton() != null){
				((QYWebWndClassImpleAll) mWndClass).getShareButton().setColorFilter(((CommonWebViewConfiguration) mConf).mTitleBarIconColor);
			}
			if (((QYWebWndClassImpleAll) mWndClass).getMoreOperationView() != null){
				((QYWebWndClassImpleAll) mWndClass).getMoreOperationView().setColorFilter(((CommonWebViewConfiguration) mConf).mTitleBarIconColor);
			}
		}
		if (((CommonWebViewConfiguration) mConf).mTitleBarIconColor != 0) {
			getNavigationBar().mCloseButton.mNormalColor = ((CommonWebViewConfiguration) mConf).mTitleBarIconColor;
			getNavigationBar().mFinishButton.mNormalColor = ((CommonWebViewConfiguration) mConf).mTitleBarIconColor;
			getNavigationBar().mCloseButton.setColorFilter(((CommonWebViewConfiguration) mConf).mTitleBarIconColor);
			getNavigationBar().mFinishButton.setColorFilter(((CommonWebViewConfiguration) mConf).mTitleBarIconColor);
		}
		// The bottom divider comes back only when both gradient ends are -1, which is opaque
		// white.
		if (((CommonWebViewConfiguration) mConf).mStatusBarStartColor == -1 && ((CommonWebViewConfiguration) mConf).mStatusBarEndColor == -1) {
			getNavigationBar().mBottomLine.setVisibility(View.VISIBLE);
		}
		// mStatusbarFontBlack -1 picks the font by how dark the start color is, 1 forces a dark
		// font, and any other value gives a light font. Example: a #333333 start color is dark, so
		// the font is light.
		if (((CommonWebViewConfiguration) mConf).mStatusbarFontBlack == -1) {
			if (isColorDark(((CommonWebViewConfiguration) mConf).mStatusBarStartColor)) {
				ImmersionBar.with(this).keyboardEnable(true, 16)
						.statusBarDarkFont(false)
						.init();
			} else {
				ImmersionBar.with(this).keyboardEnable(true, 16)
						.statusBarDarkFont(true, 0.2f)
						.init();
			}
		} else if (((CommonWebViewConfiguration) mConf).mStatusbarFontBlack == 1) {
			ImmersionBar.with(this).keyboardEnable(true, 16)
					.statusBarDarkFont(true, 0.2f)
					.init();
		} else {
			ImmersionBar.with(this).keyboardEnable(true, 16)
					.statusBarDarkFont(false)
					.init();
		}
		// Draws a left-to-right gradient from the start color to the end color on the top layout.
		// setBackgroundDrawable covers SDKs below 16, where setBackground does not exist.
		GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
				new int[]{((CommonWebViewConfiguration) mConf).mStatusBarStartColor, ((CommonWebViewConfiguration) mConf).mStatusBarEndColor});
		drawable.setGradientType(GradientDrawable.RECTANGLE);
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
			mLinearLayout_top.setBackgroundDrawable(drawable);
		} else {
			mLinearLayout_top.setBackground(drawable);
		}
	}

	private String toLowerUrl(String url){
		if(TextUtils.isEmpty(url))
			return "";
		if(url.toLowerCase().startsWith("http://")){
	        int index = url.toLowerCase().indexOf("http://");
	        url = url.replace(url.substring(index, index +7),"http://");
	    }else if(url.toLowerCase().startsWith("https://")){
	    	  int index = url.toLowerCase().indexOf("https://");
	    	  url = url.replace(url.substring(index, index +8),"https://");
	    }
		return url;
	}

	/**
	 * Passes the result to the window class, the delegate, the single delegate and then the panel,
	 * each only if it is present.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if(mWndClass != null){
			mWndClass.onActivityResult(requestCode, resultCode, data);
		}

		if(DelegateUtil.getInstance().delegate != null){
            DelegateUtil.getInstance().delegate.onActivityResult(requestCode, resultCode, data);
        }
        if(DelegateUtil.getInstance().singleDelegate != null){
            DelegateUtil.getInstance().singleDelegate.activityForResulttCallback(requestCode, resultCode, data);
        }
		if (getWebcorePanel() != null) {
			getWebcorePanel().onActivityResult(requestCode, resultCode, data);
		}
	}

	public void onBackKeyClick(Boolean fromKey) {
		// fromKey is recorded first so the listener and later code can read it through isBackKey.
		setBackKey(fromKey);
		//处理流程是先看是否响应回退时，具有自闭环功能，如果没有就直接回退
		boolean hasFinished = mBackClickListener != null && mBackClickListener.onBackClick(fromKey);
		if (hasFinished) {
			DebugLog.d(TAG,"have deal with the back click");
		} else {
			shouldGoBack();
		}
	}

	@Override
	public void onBackPressed() {
	    // The system back press counts as a key press (true); the bar's finish button passes
	    // false.
	    onBackKeyClick(true);
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //页面part
        addDrawsSystemBarBackgroundFlag();
        openInputMethodManager(this);
		// Must run before setContentView, which buildContent calls inside initData.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A subclass that returns true must call initData itself later, or this class builds no
        // layout.
        if(!showGetIntentFirst()){
            //初始化页面part
            initData();
        }
    }

    @Override
    protected void onDestroy() {
		// Hides the keyboard while the WebView still has its window token, before the panel is
		// destroyed.
		hideSoftInputFromWindow(this.getWebview());
		if(mWebview != null){
			mWebview.destroy();
		}
		super.onDestroy();
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		DebugLog.d(TAG, "; onKeyDown:" + keyCode + "; hash=" + hashCode());
		// Handles back on key down directly, without calling super and without consulting
		// mBackClickListener, which only onBackKeyClick uses; the steps match shouldGoBack. Other
		// keys return false.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if(mWebview != null){
				if(mWebview.isCanGoBack()){
					mWebview.goBack();
				}else{
					// Clears the main-page flag before routing, so the jump happens at most once
					// per setting. The route opens the main page with KEY_PAGE_ID 0, and this page
					// still finishes.
					if(CommonCons.getIsBackToMainPage()){
						CommonCons.setIsBackToMainPage(false);
						DebugLog.log(TAG, "back to mainActivity");
						QYIntent intent_ = new QYIntent("iqiyi://router/main_page");
						intent_.withParams("KEY_PAGE_ID", 0);
						ActivityRouter.getInstance().start(this, intent_);
					}
					finish();
				}
			}else{
				finish();
			}
             return true;
         } else {
             return false;
         }
    }

	@Override
	protected void onPause() {
		topInstance = null;
		if(mWebview != null){
			mWebview.onPause();
		}
		super.onPause();
	}

	
	@Override
	public void onProgressChange(QYWebviewCorePanel panel, int newProgress) {
		// Progress goes to the style-5 custom bar when it is a QYWebCustomNavBase, then to the
		// window class.
		if(mCustomNavigationBar != null && mCustomNavigationBar instanceof QYWebCustomNavBase ){
			((QYWebCustomNavBase)mCustomNavigationBar).onProgressChange(this, newProgress);
		}
		if(mWndClass != null){
			mWndClass.onProgressChange(this, newProgress);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
										   String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (mWndClass != null) {
			mWndClass.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
		if (getWebcorePanel() != null) {
			getWebcorePanel().onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	protected void onResume() {
		topInstance = new WeakReference<>(this);
        if(mWebLifecycleCallback != null){
            mWebLifecycleCallback.onResume();
        }
		if(mWebview != null){
			mWebview.onResume();
		}
		super.onResume();
	}

	@Override
	protected void onStop() {
		topInstance = null;
        if(mWebLifecycleCallback != null){
            mWebLifecycleCallback.onStop();
        }
        super.onStop();
	}

	@Override
	public void onTitleChange(QYWebviewCorePanel panel, String title) {
		// Skipped when the title is locked or unchanged; the custom bar and the window class still
		// receive every title.
		if(mNavigationBar != null && !mShouldLockTitleChange){
			if(!getCurrentTitle().equals(title)){
				mNavigationBar.mTitleLabel.setText(title);
			}
		}
		
		if(mCustomNavigationBar != null && mCustomNavigationBar instanceof QYWebCustomNavBase ){
			((QYWebCustomNavBase)mCustomNavigationBar).onTitleChange(this, title);
		}
		if(mWndClass != null) {
			mWndClass.onTitleChange(this, title);
		}
	}

	/**
	 * 获取输入法管理器
	 * */
	@SuppressLint("WrongConstant")
	public InputMethodManager openInputMethodManager(Activity cxt) {
		// input_method is the value of Context.INPUT_METHOD_SERVICE.
		return (InputMethodManager) cxt.getSystemService("input_method");
	}

	@Override
	public void pageFinished(QYWebviewCorePanel panel, WebView view, String url) {
		// The close button shows when the page can go back; on the first page it shows only if
		// mShowCloseBtn is set. The window class is told in every case.
		if(mWebview != null){
			if(mNavigationBar != null){
				if(mWebview.isCanGoBack()){
					mNavigationBar.showCloseButton(true);
				}else{
					if (getWebcorePanel() != null ) {
						//获取自定义属性，是否显示关闭按钮
						if(mConf instanceof CommonWebViewConfiguration &&
								((CommonWebViewConfiguration) mConf).mShowCloseBtn){
							mNavigationBar.showCloseButton(true);
						}else{
							mNavigationBar.showCloseButton(false);
						}
					}else{
						mNavigationBar.showCloseButton(false);
					}
				}
			}
		}
		if(mWndClass != null){
			mWndClass.onPageFinished(panel, view, url);
		}
		
	}

	@Override
	public void pageStarted(QYWebviewCorePanel panel, WebView view, String url, Bitmap favicon) {
		if(mWndClass != null){
			mWndClass.onPageStarted(panel, view, url, favicon);
		}
	}

	@Override
	public WebResourceResponse interceptRequest(WebView view, WebResourceRequest request) {
		// The container supplies no substitute response; subclasses can override this to supply
		// one.
		return null;
	}

	@Override
	public boolean urlLoading(QYWebviewCorePanel panel, WebView view, String url) {
		return false;
	}
	
	@Override
	public void loadResource(WebView view, String url) {
		
	}
	
	@Override
	public void receivedError(WebView view, WebResourceRequest request, WebResourceError error) {

     }
	@Override
	public void receivedError(WebView view, int errorCode, String description, String failingUrl) {
		
	}

    protected String getExtendUrl(String url){
		if(TextUtils.isEmpty(url))
			return "";
		if(url.startsWith("http://") || url.startsWith("https://")){
			return url;
		}
		if(url.toLowerCase().startsWith("http://") || url.toLowerCase().startsWith("https://")){
			url = toLowerUrl(url);
		}else{//不含有协议前缀的，默认加上http://
			url = "http://"+url;
		}
		return url;
    }

    /**
     * Returns an empty string when there is no built-in bar.
     */
    public String getCurrentTitle(){
		if(mNavigationBar != null && mNavigationBar.mTitleLabel.getText() != null)
			return mNavigationBar.mTitleLabel.getText().toString();
		return "";
    }
    
    /**
     * Returns the WebView inside the panel, or null before the panel exists.
     */
    public QYWebviewCore getWebview() {
		if (mWebview != null) {
            return mWebview.getWebview();
        }
        return null;
    }

	public QYWebviewCorePanel getWebcorePanel(){
		return mWebview;
	}

	public CommonWebViewClient getNewWebViewClient() {
		if (getWebcorePanel() == null) {
			return null;
		}
		return getWebcorePanel().getWebViewClient();
	}

	public CommonWebChromeClient getNewWebChromeClient() {
		if (getWebcorePanel() == null) {
			return null;
		}
		return getWebcorePanel().getWebChromeClient();
	}

	public void setWebViewConfiguration(CommonWebViewConfiguration configuration){
		// Null is ignored. A configuration set before initData runs takes precedence over the
		// intent extra.
		if(configuration != null){
			mConf = configuration;
			DebugLog.log(TAG, new Object[]{"WebViewConfiguration = ", configuration.toString()});
		}
	}
	public void setWebViewConfiguration2QYWebviewCorePanel(){
		// Only a CommonWebViewConfiguration is passed on; a plain QYWebContainerConf never reaches
		// the panel through this method.
		if(getWebcorePanel() !=null && mConf !=null && mConf instanceof CommonWebViewConfiguration){
			getWebcorePanel().setWebViewConfiguration((CommonWebViewConfiguration)mConf);
		}
	}
	
	public void setNavigationBar(QYWebCustomNav mNavigationBar) {
		this.mNavigationBar = mNavigationBar;
	}

	public QYWebCustomNav getNavigationBar(){
		return mNavigationBar;
	}

	public void setCustomNavigationBar(View mCustomNavigationBar) {
		this.mCustomNavigationBar = mCustomNavigationBar;
	}
	
	public View getCustomNavigationBar(){
		return mCustomNavigationBar;
	}
	

	/**
	 * 返回true时，onCreate中不立即初始化页面
	 * **/
	protected boolean showGetIntentFirst(){
		return false;
	}

	protected void initData(){
		// Sources are tried in order, and the first match wins: a configuration already set, the
		// parcelable intent extra, a style-3 configuration built from a url string extra, then an
		// empty QYWebContainerConf. After this block mConf is never null.
		if(mConf == null){
			mConf = getIntent().getParcelableExtra(QYWebContainer.QYWEBCONTAINER_CONF_K);
			// A route link (iqiyi://router/externalsdk_container?url=...) carries only the page's
			// url, which is loaded as CommonWebView loads its "url" extra.
			if(mConf == null && !StringUtils.isEmpty(getIntent().getStringExtra("url"))){
				mConf = new CommonWebViewConfiguration.Builder()
						.setTitleBarStyle(3)
						.setWndClassPackageClassName(QYWebWndClassImpleAll.class.getName())
						.setLoadUrl(getIntent().getStringExtra("url"))
						.build();
			}
			if(mConf == null){
				mConf = new QYWebContainerConf();
			}
		}
		requestOrientation();
		DebugLog.d(TAG,"mConf = " + mConf.toString());
		mShouldLockTitleChange = mConf.mLockTitleText;
		//构建容器，构建期间的每个过程注意发出相关事件，以提供定制WndClass扩展其他构造UI
		buildContent();
		//init
		init();
	}

	/*公开设置导航条 的标题*/
	public void setTitleText(String titleText) {
		// Sets the title even when mShouldLockTitleChange is set, because the lock only affects
		// onTitleChange.
		if(mNavigationBar != null) {
			mNavigationBar.mTitleLabel.setText(titleText);
		}		
	}
	
	public void setLifecycleCallback(QYPageLifecycle callback){
        this.mWebLifecycleCallback = callback;
    }
	
	//控制关闭按钮的显示与隐藏
	public void checkShouldShowCloseButton(int pageIndex){
		// Example: with 3 history entries, pageIndex 2 shows the close button and pageIndex 3
		// hides it. Nothing changes while the WebView or its history is unavailable.
		if(mWebview != null && mNavigationBar != null){
			WebView webview = mWebview.getWebview();
			if(webview != null){
				WebBackForwardList history = webview.copyBackForwardList();
				if(history != null){
					if(pageIndex < history.getSize()){
						mNavigationBar.showCloseButton(true);
					}else{
						mNavigationBar.showCloseButton(false);
					}
				}
			}
		}
	}

	//控制webview是否能够滚动
	public void setShowOrigin(boolean isShowOrigin){
		// true enables scrolling and false disables it; there is no effect before the WebView
		// exists.
		if(getWebview() != null){
			getWebview().setScrollEnable(isShowOrigin);
		}
	}

	//控制点击按钮的事件监听处理逻辑
	protected void shouldClose(){
		//关闭容器 - finish当前acvitity
		hideSoftInputFromWindow(this.getWebview());
		// Hides the keyboard first, while the window is still up.
		finish();
	}

	//控制返回按钮的事件监听处理逻辑
	protected void shouldGoBack() {
		// Steps back in WebView history when possible. Otherwise it routes to the main page if the
		// flag is set, then finishes. With no panel it just finishes.
		if(mWebview != null){
			if(mWebview.isCanGoBack()){
				mWebview.goBack();
			}else{
				if(CommonCons.getIsBackToMainPage()){
					CommonCons.setIsBackToMainPage(false);
					DebugLog.log(TAG, "back to mainActivity");
					QYIntent intent_ = new QYIntent("iqiyi://router/main_page");
					intent_.withParams("KEY_PAGE_ID", 0);
					ActivityRouter.getInstance().start(this, intent_);
				}
				finish();
			}
		}else{
			finish();
		}
	}

	public void setBackClickListener(WebViewCallBack.IBackClickListener backClickListener) {
		this.mBackClickListener = backClickListener;
	}

	//设置是否从回退键接收返回事件
	public void setBackKey(boolean isBackKey) {
		this.isBackKey = isBackKey;
	}
	//获取是否是从回退键接收到返回事件
	public boolean isBackKey() {
		return isBackKey;
	}

	//隐藏软键盘
	public void hideSoftInputFromWindow(WebView webview) {
		// Does nothing without an input method manager or a WebView; HIDE_NOT_ALWAYS does not hide
		// a keyboard that was shown with SHOW_FORCED.
		if (openInputMethodManager(this) != null && webview != null) {
			openInputMethodManager(this).hideSoftInputFromWindow(webview.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	//构建头部
	protected void buildStatusBar(){
		// The strip's height is the status bar height, or 24dp when that height reads 0 or less.
		// The top layout gets a #333333 default that setConfStatusBarAndTitle or
		// setNavigationAndStatusBar can later replace with a gradient.
		mStatusBarView = new LinearLayout(this);

		//构建控件
		int height =ImmersionBar.getStatusBarHeight(this);
		if(height <= 0){
			height = QYWebResolution.dip2px(this, 24);
		}
		LinearLayout.LayoutParams FC_HF = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
		//设置布局
		mStatusBarView.setLayoutParams(FC_HF);
		mLinearLayout_top.addView(mStatusBarView);
		mLinearLayout_top.setBackgroundColor(Color.parseColor("#333333"));
	}

	/**
	* 构建NavigationBar
	* 1.构建NavigationBar
	* 2.构建后应该设置下TitleBarStyle
	* */
	protected void buildNavigationBar() {
		//基于样式构造对应NavigationBar
		int titleBarStyle = mConf.mTitleBarStyle;
		//需要定制的样式在这里添加即可，剩余的定制建议采用独立WndClass的方式进行定制
		if(titleBarStyle == 1){
			// Styles 1 to 4 each build a QYWebCustomNav, tint it with the delegate's nav color
			// when that color is non-zero, and route its finish button to onBackKeyClick(false).
			// Styles 2 and 4 also set mFinishStyle to 1. Styles 3 and 4 let the window class
			// decorate the bar and, with mUseNewMenuColor, give it the popup background.
			QYWebCustomNav wndClassImple_Supper = new QYWebCustomNav(this);
			if(DelegateUtil.getInstance().delegate != null && DelegateUtil.getInstance().delegate.getNavBackgroundColor() !=0){
				wndClassImple_Supper.setBackgroundColor(DelegateUtil.getInstance().delegate.getNavBackgroundColor());
			}
			if(wndClassImple_Supper.mFinishButton != null){
				wndClassImple_Supper.mFinishButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						onBackKeyClick(false);
					}
				});
			}
			mNavigationBar = wndClassImple_Supper;
			mLinearLayout_top.addView(mNavigationBar);
		}else if(titleBarStyle == 2){
			QYWebCustomNav wndClassImple_Supper = new QYWebCustomNav(this);
			if(DelegateUtil.getInstance().delegate != null && DelegateUtil.getInstance().delegate.getNavBackgroundColor() !=0){
				wndClassImple_Supper.setBackgroundColor(DelegateUtil.getInstance().delegate.getNavBackgroundColor());
			}
			if(wndClassImple_Supper.mFinishButton != null) {
				wndClassImple_Supper.mFinishButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						onBackKeyClick(false);
					}
				});
				wndClassImple_Supper.mFinishButton.mFinishStyle = 1;
			}
			mNavigationBar = wndClassImple_Supper;
			mLinearLayout_top.addView(mNavigationBar);
		}else if(titleBarStyle == 3){
			QYWebCustomNav wndClassImple_Supper = new QYWebCustomNav(this);
			if(DelegateUtil.getInstance().delegate != null && DelegateUtil.getInstance().delegate.getNavBackgroundColor() !=0){
				wndClassImple_Supper.setBackgroundColor(DelegateUtil.getInstance().delegate.getNavBackgroundColor());
			}
			if(wndClassImple_Supper.mFinishButton != null){
				wndClassImple_Supper.mFinishButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						onBackKeyClick(false);
					}
				});
			}
			mNavigationBar = wndClassImple_Supper;
			mLinearLayout_top.addView(mNavigationBar);
			if(mWndClass != null){
				//重新装饰titleBar视图
				mWndClass.decorateTitleBar(mNavigationBar);
				//换色成肤色，定制
				if(mConf instanceof CommonWebViewConfiguration && ((CommonWebViewConfiguration)mConf).mUseNewMenuColor){
					mWndClass.setBackground(getResources().getDrawable(R.drawable.main_search_bar_plus_popup_bg));
				}
			}
		}else if(titleBarStyle == 4){
			QYWebCustomNav wndClassImple_Supper = new QYWebCustomNav(this);
			if(DelegateUtil.getInstance().delegate != null && DelegateUtil.getInstance().delegate.getNavBackgroundColor() !=0){
				wndClassImple_Supper.setBackgroundColor(DelegateUtil.getInstance().delegate.getNavBackgroundColor());
			}
			if(wndClassImple_Supper.mFinishButton != null){
				wndClassImple_Supper.mFinishButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						onBackKeyClick(false);
					}
				});
				wndClassImple_Supper.mFinishButton.mFinishStyle = 1;
			}
			mNavigationBar = wndClassImple_Supper;
			mLinearLayout_top.addView(mNavigationBar);
			if(mWndClass != null){
				//新装饰titleBar视图
				mWndClass.decorateTitleBar(mNavigationBar);
				//换肤色，定制
				if(mConf instanceof CommonWebViewConfiguration && ((CommonWebViewConfiguration)mConf).mUseNewMenuColor){
                    mWndClass.setBackground(getResources().getDrawable(R.drawable.main_search_bar_plus_popup_bg));
                }
			}
		}else{
			//通过WndClass的方式来构造NavigationBar
			if(mWndClass != null && titleBarStyle == 5){
				mCustomNavigationBar = mWndClass.buildTitleBar(mLinearLayout);
				if (mCustomNavigationBar != null) {
					mCustomNavigationBar.setBackgroundColor(Color.rgb(25, 25, 25));
				}
				if(mCustomNavigationBar != null && mCustomNavigationBar instanceof QYWebCustomNavBase){
					mCustomNavigationBase = (QYWebCustomNavBase)mCustomNavigationBar;
				}
			}
		}
		//设置关闭按钮的点击事件
		if(mNavigationBar != null){
			// The close button finishes the page outright through shouldClose, whereas the finish
			// button goes back in history first when it can.
			if(mNavigationBar.mCloseButton != null){
				mNavigationBar.mCloseButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						
						shouldClose();
					}
				});
			}
		}
	}

	/**
	* 生成主体内容，主要包含Webview和其他业务说相关的额外UI内容
	*/
	protected void buildContent(FrameLayout buildContainer,LinearLayout topFrameLayout){
		// Lets the window class add its own views; buildContainer is the outer frame, and
		// topFrameLayout is the vertical layout that holds the bars and the panel.
		if(mWndClass != null){
			mWndClass.buildContent(buildContainer, topFrameLayout);
		}
	}
	
	/**
	 * 构造完成，标识WebContainer构建完成，供二次定制需要
	 * **/
	protected void buildComplete(QYWebContainer container, QYWebContainerConf mConf,QYWebviewCoreBridgerBundle mQYWebviewCoreBridgerBundle){
		if(mWndClass != null){
			// Falls back to the shared bundle when the panel has none.
			if(mQYWebviewCoreBridgerBundle == null){
				mQYWebviewCoreBridgerBundle = QYWebviewCoreBridgerBundle.shareIntance();
			}
			mWndClass.buildComplete(container, mConf, mQYWebviewCoreBridgerBundle);
		}
			

	}

	protected void addDrawsSystemBarBackgroundFlag(){
        // Applied only on API 24 and above, where it makes the window draw the system bar
        // backgrounds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        	getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
    }
	
	public boolean isColorDark(int color){
		// Weighted brightness on a 0 to 1 scale, inverted. Example: #333333 has 51 in each
		// channel, and the weights sum to 1, so the darkness is 1 - 51/255 = 0.8, which counts as
		// dark. White gives 0, which counts as light.
		double darkness = 1-(0.299*Color.red(color) + 0.587*Color.green(color) + 0.114*Color.blue(color))/255;

		if(darkness<0.5){
			return false; // It's a light color
		} else {
			return true; // It's a dark color
		}
	}

	@Override
	public Resources getResources(){
		Resources r = super.getResources();
		//处理部分机型异常情况
		if(r == null){
			// Falls back to ActivityResourcesCompat when the framework returns null.
			r = ActivityResourcesCompat.getResources(this);
		}
		return r;
	}


	//===================上面这个页面主体抽象====================



    //添加分享功能开启所需的功能代码

	/*获取开启分享按钮标识*/
	public boolean getShowShareButton() {
		return mShowShareButton;
	}
	/*设置开启分享按钮标识*/
	public void setShowShareButton(boolean showShareButton) {
		// This class only stores these share flags and never reads them itself.
		mShowShareButton = showShareButton;
	}
	/*获取是否正在获取分享数据标识*/
	public boolean isGettingShareData() {
		return mIsGettingShareData;
	}
	/*设置正在获取分享数据标识*/
	public void setIsGettingShareData(boolean isGettingShareData) {
		mIsGettingShareData = isGettingShareData;
	}

	/**
	 * @param barStyle -1：根据起始颜色自动选择状态栏字体颜色，1：深色字体，其他：浅色字体
	 * @param statusBarSrartColor 状态栏颜色
	 * @param statusBarEndColor
	 * @param titleTextColor 导航标题字体颜色
	 * @param titlebartitlecolor 前进后退关闭分享等图标的颜色
	 */
	public void setNavigationAndStatusBar(final int barStyle , final String statusBarSrartColor , final String statusBarEndColor ,final String titleTextColor, final String titlebartitlecolor){
		// Does nothing without the built-in bar. Every color string is parsed up front; a string
		// that cannot be parsed, or one that parses to 0 (fully transparent), returns before
		// anything changes, so the delayed task can parse the same strings again without an
		// exception.
		if(getNavigationBar() == null || mLinearLayout_top == null){
			return;
		}
		try{
			if(Color.parseColor(statusBarSrartColor) == 0 || Color.parseColor(statusBarEndColor) ==0 || Color.parseColor(titleTextColor) == 0){
				return;
			}
			if(Color.parseColor(titlebartitlecolor) == 0){
				return;
			}
		}catch(IllegalArgumentException exception){
			return;
		}
		final String textColor = titleTextColor;
		// The view changes run on the main looper 20 ms after the call.
		new Handler(getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				getNavigationBar().setBackgroundColor(Color.TRANSPARENT);
				getNavigationBar().mTitleLabel.setTextColor(Color.parseColor(textColor));
				getNavigationBar().mBottomLine.setVisibility(View.GONE);
				if(mWndClass != null && mWndClass instanceof QYWebWndClassImpleAll) {

					if(((QYWebWndClassImpleAll) mWndClass).getShareButton() != null){
						((QYWebWndClassImpleAll) mWndClass).getShareButton().setColorFilter(Color.parseColor(titlebartitlecolor));
					}
					if(((QYWebWndClassImpleAll) mWndClass).getMoreOperationView() != null){
						((QYWebWndClassImpleAll) mWndClass).getMoreOperationView().setColorFilter(Color.parseColor(titlebartitlecolor));
					}
					// Only the first child of the new right layout is tinted, and only if it is a
					// TextView.
					if(((QYWebWndClassImpleAll) mWndClass).getRightRelativeLayoutNew() != null){
						View view = ((QYWebWndClassImpleAll) mWndClass).getRightRelativeLayoutNew().getChildAt(0);
						if(view instanceof TextView){
							((TextView)view).setTextColor(Color.parseColor(titlebartitlecolor));
						}
					}
				}
				getNavigationBar().mCloseButton.mNormalColor = Color.parseColor(titlebartitlecolor);
				getNavigationBar().mFinishButton.mNormalColor = Color.parseColor(titlebartitlecolor);
				getNavigationBar().mCloseButton.setColorFilter(Color.parseColor(titlebartitlecolor));
				getNavigationBar().mFinishButton.setColorFilter(Color.parseColor(titlebartitlecolor));
				if(Color.parseColor(statusBarSrartColor) == -1 && Color.parseColor(statusBarEndColor) == -1){
					getNavigationBar().mBottomLine.setVisibility(View.VISIBLE);
				}

				// barStyle == 1 时状态栏使用深色字体
				if (barStyle == 1) {
					ImmersionBar.with(QYWebContainer.this).keyboardEnable(true, 16)
							.statusBarDarkFont(true, 0.2f)
							.init();
				} else if (barStyle == -1) {
					// Example: a #FFFFFF start color has darkness 0, so the status bar font turns
					// dark.
					if (isColorDark(Color.parseColor(statusBarSrartColor))) {
						ImmersionBar.with(QYWebContainer.this).keyboardEnable(true, 16)
								.statusBarDarkFont(false)
								.init();
					} else {
						ImmersionBar.with(QYWebContainer.this).keyboardEnable(true, 16)
								.statusBarDarkFont(true, 0.2f)
								.init();
					}
				} else {
					// This branch passes keyboard mode 16, like every other ImmersionBar call in
					// this class.
					ImmersionBar.with(QYWebContainer.this).keyboardEnable(true, 16)
							.statusBarDarkFont(false)
							.init();
				}

				// Same left-to-right gradient as setConfStatusBarAndTitle, built from the parsed
				// strings instead of configuration fields.
				GradientDrawable drawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
						new int[]{Color.parseColor(statusBarSrartColor), Color.parseColor(statusBarEndColor)});
				drawable.setGradientType(GradientDrawable.RECTANGLE);

				if(Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN){
					mLinearLayout_top.setBackgroundDrawable(drawable);
				}else{
					mLinearLayout_top.setBackground(drawable);
				}
			}
		}, 20);
	}

}
