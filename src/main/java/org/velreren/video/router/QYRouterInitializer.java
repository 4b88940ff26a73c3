/*
 * Configures the router from a Builder in a fixed order. Logging, monitoring and thread-pool hooks
 * come first, then ActivityRouter with its context, the extension business routers, the optional
 * dynamic router and the control-center flag, and last the static route tables. init reads the
 * Builder it holds at call time, so values set on it after construction but before init still take
 * effect. The static tables are filled only when lazy init is enabled, either through
 * RouterLazyInitializer or directly on the calling thread.
 */
package org.velreren.video.router;

import android.content.Context;
import android.support.annotation.Keep;

import java.util.List;

import org.velreren.video.router.biz.IBizRouter;
import org.velreren.video.router.dynamic.AbsDynamicRouter;
import org.velreren.video.router.router.ActivityRouter;
import org.velreren.video.router.router.RouteControlCenter;
import org.velreren.video.router.router.RouterInitializer;
import org.velreren.video.router.router.RouterInitializerHolder;
import org.velreren.video.router.router.RouterLazyInitializer;
import org.velreren.video.router.utils.APMUtils;
import org.velreren.video.router.utils.LogUtils;
import org.velreren.video.router.utils.ThreadUtils;

/***
 * 路由初始化工具类
 */
@Keep
public class QYRouterInitializer {
	private Builder mBuilder;

	public QYRouterInitializer(Builder builder){
		mBuilder = builder;
	}

	/**
	 * Fills the activity route map first and then the local scheme map held by RouteControlCenter.
	 */
	private void initRouterTable(){
		GlobalRouterAutoRegister.initRouterTable(RouteControlCenter.getInstance().getActivityRoutes());
		GlobalRouterAutoRegister.initMappingTable(RouteControlCenter.getInstance().getLocalSchemes());
	}

	public void init(){

		// step.1
		//配置debug开关
		LogUtils.setDebugEnabled(mBuilder.debugEnabled);
		//配置自定义的日志打印和异常记录
		if (mBuilder.log != null){
			// Null hooks are skipped, so whatever LogUtils, APMUtils or ThreadUtils already held
			// stays in place.
			LogUtils.setLog(mBuilder.log);
		}
		//配置自定义的路由监控
		if (mBuilder.apmMonitor != null){
			APMUtils.setMonitor(mBuilder.apmMonitor);
		}
		//配置自定义线程池
		if (mBuilder.threadPool != null){
			ThreadUtils.setThreadPool(mBuilder.threadPool);
		}

		//step.2
		//路由初始化
		ActivityRouter.getInstance().init(mBuilder.context);

		// step.3
		//初始化扩展业务路由
		if (mBuilder.bizRouters != null){
			ActivityRouter.getInstance().initExtendBizRouters(mBuilder.bizRouters);
		}

		// step.4
		//开启动态路由配置
		if (mBuilder.dynamicRouterEnabled){
			ActivityRouter.getInstance().setDynamicRouter(mBuilder.dynamicRouter);
		}

		//路由请求控制
		RouteControlCenter.getInstance().setComponentEnabled(mBuilder.controlCenterFlag);

		//step.5
		//初始化静态路由表
		if (mBuilder.lazyInitEnabled){
			// With the holder enabled, the table fill is stored as a callback and
			// RouterLazyInitializer is started through ThreadUtils under the name "initRouter".
			// Otherwise the fill runs here synchronously.
			if (RouterInitializerHolder.enabled){
				// The anonymous class calls back into this instance so that the private
				// initRouterTable can run later.
				RouterInitializerHolder.initializer = new RouterInitializer() {
					@Override
					public void doInitialize() {
						initRouterTable();
					}
				};

				ThreadUtils.execute(new Runnable() {
					@Override
					public void run() {
						RouterLazyInitializer.initialize();
					}
				}, "initRouter");
			}else{
				initRouterTable();
			}
		}
	}
	/**
	 * All flags default to false and all objects to null. init skips unset hooks and biz routers,
	 * but passes context and, when enabled, dynamicRouter on as they are. Each setter returns the
	 * builder for chaining.
	 */
	public static class Builder{
		private Context context;
		private boolean dynamicRouterEnabled = false;
		private boolean debugEnabled = false;
		private boolean lazyInitEnabled = false;
		private boolean controlCenterFlag = false;
		private List<IBizRouter> bizRouters;
		private AbsDynamicRouter dynamicRouter;
		private LogUtils.ILog log;
		private APMUtils.IMonitor apmMonitor;
		private ThreadUtils.IThreadPool threadPool;

		public Builder setContext(Context context){
			this.context = context;
			return this;
		}

		public Builder setDynamicRouterEnabled(boolean dynamicRouterEnabled){
			this.dynamicRouterEnabled = dynamicRouterEnabled;
			return this;
		}

		public Builder setDebugEnabled(boolean debugEnabled){
			this.debugEnabled = debugEnabled;
			return this;
		}

		public Builder setLazyInitEnabled(boolean lazyInitEnabled){
			this.lazyInitEnabled = lazyInitEnabled;
			return this;
		}

		public Builder setControlCenterFlag(boolean controlCenterFlag){
			this.controlCenterFlag = controlCenterFlag;
			return this;
		}

		public Builder setBizRouters(List<IBizRouter> bizRouters){
			this.bizRouters = bizRouters;
			return this;
		}

		public Builder setDynamicRouter(AbsDynamicRouter dynamicRouter){
			this.dynamicRouter = dynamicRouter;
			return this;
		}

		public Builder setLog(LogUtils.ILog log){
			this.log = log;
			return this;
		}

		public Builder setApmMonitor(APMUtils.IMonitor apmMonitor){
			this.apmMonitor = apmMonitor;
			return this;
		}

		public Builder setThreadPool(ThreadUtils.IThreadPool threadPool){
			this.threadPool = threadPool;
			return this;
		}
	}
}
