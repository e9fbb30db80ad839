// Stand-in for the obfuscated copy of the served job queue: the Configuration and its Builder
// under short names, handing on to com.path.android.jobqueue.config.Configuration.
package com.a.a.a.b;

import android.content.Context;

import com.path.android.jobqueue.config.Configuration;

public class a_2 {
	public final Configuration configuration;

	a_2(Configuration configuration) {
		this.configuration = configuration;
	}

	public static class a_3 {
		private final Configuration.Builder builder;

		public a_3(Context context) {
			builder = new Configuration.Builder(context);
		}

		/** minConsumerCount */
		public a_3 c(int count) {
			builder.minConsumerCount(count);
			return this;
		}

		/** maxConsumerCount */
		public a_3 b(int count) {
			builder.maxConsumerCount(count);
			return this;
		}

		/** loadFactor */
		public a_3 d(int factor) {
			builder.loadFactor(factor);
			return this;
		}

		/** consumerKeepAlive, in seconds */
		public a_3 a(int seconds) {
			builder.consumerKeepAlive(seconds);
			return this;
		}

		/** build */
		public a_2 a() {
			return new a_2(builder.build());
		}
	}
}
