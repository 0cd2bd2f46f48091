/*
 * Declares a tree of progress monitors. subTask returns a child monitor, and getParent, getRoot,
 * isRootProgressMonitor and convertToRoot relate a monitor to its ancestors. Work is reported
 * through worked, done, forceDone and error. Registered IOnProgressListener instances are called
 * back for name changes, executed work, completion and errors, with separate callbacks for events
 * that come from child monitors. The constants are shared values that implementations and callers
 * can use.
 */
package com.prileria.hzc.common.media;

public interface IProgressMonitor
{
	
	int UNKNOWN = -1;
	int LENGTH_LONG = 5000;
	int LENGTH_NORMAL = 2000;
	int LENGTH_VERYSHORT = 500;
	
	void setTaskName(String name);
	String getTaskName();
	
	boolean addProgressListener(IOnProgressListener listener);
	
	boolean removeProgressListener(IOnProgressListener listener); 
	
	void done();
	
	void forceDone();
	
	void worked(int work);

	void error(String errorMessage,int errorCode);
	
	boolean isDeterminate();
	
	IProgressMonitor subTask(String name, int begin,int end, boolean determinate);
	
	IProgressMonitor getParent();
	
	boolean isRootProgressMonitor();
	
	IProgressMonitor getRoot();

	/**
	 * convert a child monitor to a root progress monitor
	 * @return the new root progress monitor
	 */
	IProgressMonitor convertToRoot();
	
	int getTotalWork();
	
	void close();
	
	/**
	 * Callbacks a monitor sends to its listeners. The Child variants are separate from the
	 * monitor's own name and work events.
	 */
	public interface IOnProgressListener{
		
		public void onWorknameChanged(IProgressMonitor monitor, String name);

		public void onChildWorknameChanged(IProgressMonitor monitor, String subTaskName);

		public void onDone(IProgressMonitor monitor);

		public void onWorkExcuted(IProgressMonitor monitor,int new_finished_works);

		public void OnChildWorkExcuted(IProgressMonitor monitor, int workFininshed);
		
		//when error occor
		public void onError(IProgressMonitor monitor,String msg,int errorCode); 
	}
	
	
	
	
	
}
