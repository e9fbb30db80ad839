// Stand-in for the obfuscated copy of the served job queue: the JobManager, handing on to
// com.path.android.jobqueue.JobManager.
package com.a.a.a;

import android.content.Context;

import com.a.a.a.b.a_2;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.JobManager;

public class f_2 extends JobManager {
	public f_2(Context context, a_2 config) {
		super(context, config.configuration);
	}

	/** addJob */
	public long a(Job job) {
		return addJob(job);
	}

	/** addJobInBackground */
	public void b(Job job) {
		addJobInBackground(job);
	}
}
