/*
 * Supplies the bind request for an uploaded file id and receives that request's outcome.
 */
package cn.nordatix.worker.upload;

import com.loopj.android.http.RequestParams;

public interface UploadBindInterface {
	public String GetURL();

	public RequestParams GetParams(String fileId);

	public int GetRequestType();
	
	public void OnSuccess(byte[] responseBody);
	
	public void onFailure();

}
