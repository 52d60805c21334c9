package com.fyber;

import android.app.Activity;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * Stand-in for Fyber's SDK entry point (an ad service, not served by Maven Central): with(...)
 * ... start() keeps the app's credentials and gives its Settings; getConfigs() gives the
 * credentials and the executor the SDK's operations run on.
 */
public class Fyber {

	private static final Configs configs = new Configs();
	private final String appId;
	private String securityToken;
	private Map<String, String> parameters = Collections.emptyMap();

	private Fyber(String appId) {
		this.appId = appId;
	}

	public static Fyber with(String appId, Activity activity) {
		return new Fyber(appId);
	}

	public Fyber withSecurityToken(String securityToken) {
		this.securityToken = securityToken;
		return this;
	}

	public Fyber withParameters(Map<String, String> parameters) {
		if (parameters != null) {
			this.parameters = parameters;
		}
		return this;
	}

	public Settings start() {
		configs.credentials = new Credentials(appId, securityToken, parameters);
		return configs.settings;
	}

	public static Configs getConfigs() {
		return configs;
	}

	public static class Settings {
		boolean notifyUserOnCompletion = true;
		boolean notifyUserOnReward = true;

		public Settings notifyUserOnCompletion(boolean notify) {
			notifyUserOnCompletion = notify;
			return this;
		}

		public Settings notifyUserOnReward(boolean notify) {
			notifyUserOnReward = notify;
			return this;
		}

		public boolean isNotifyUserOnReward() {
			return notifyUserOnReward;
		}
	}

	public static class Configs {
		private final ExecutorService executor = Executors.newCachedThreadPool();
		private final Settings settings = new Settings();
		private volatile Credentials credentials;

		public void execute(Runnable runnable) {
			executor.execute(runnable);
		}

		public <T> Future<T> submit(Callable<T> callable) {
			return executor.submit(callable);
		}

		public Credentials getCredentials() {
			return credentials;
		}

		public Settings getSettings() {
			return settings;
		}
	}

	public static class Credentials {
		public final String appId;
		public final String securityToken;
		public final Map<String, String> parameters;

		Credentials(String appId, String securityToken, Map<String, String> parameters) {
			this.appId = appId;
			this.securityToken = securityToken;
			this.parameters = parameters;
		}
	}
}
