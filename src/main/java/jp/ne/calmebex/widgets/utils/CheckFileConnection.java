/*
 * Performs an HTTP GET off the UI thread and reports whether the response body reads "OK".
 * doInBackground fetches the URL in params[0] and returns the body only for a 200 status, and any
 * other status or network failure ends as null. onPostExecute trims that text, compares it to "OK"
 * and hands the outcome to the listener set by setOnLockFileCheckConnectionListener, together with
 * the object given to the constructor.
 */
package jp.ne.calmebex.widgets.utils;

import android.os.AsyncTask;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

/**
 * Fetch a file via Http request and check that its content is "OK".
 *
 */
public class CheckFileConnection extends AsyncTask<String, Integer, String> {
	static final String TAG = CheckFileConnection.class.getSimpleName();
	OnLockFileCheckConnectionListener listener;
	
	/**
	 * callback interface when check finished.
	 *
	 */
	public interface OnLockFileCheckConnectionListener {
		/**
		 * callback
		 * 
		 * @param request
		 * 			object to request. can get this object.
		 * @param check
		 * 			the result value for file checking.
		 */
		public void OnLockFileResult(Object request, boolean check);
	}
	
    /**
     * The caller's object, passed back in the callback, which is separate from the local request
     * in doInBackground that holds the HttpGet.
     */
    Object request;
    public CheckFileConnection(Object request) {
    	this.request = request;
    }
    
    @Override
    protected String doInBackground(String... params) { 
        HttpClient httpClient = new DefaultHttpClient();
        HttpGet request = new HttpGet(params[0]);
        String ret = null;
        
        try {
        	ret = httpClient.execute(request, new ResponseHandler<String>() {
				
				@Override
				public String handleResponse(HttpResponse response)
						throws ClientProtocolException, IOException {
					// Non-200 statuses throw RuntimeException, which the catch below swallows, so
					// ret stays null.
					switch (response.getStatusLine().getStatusCode()) {
					case HttpStatus.SC_OK:
					{
						String body = EntityUtils.toString(response.getEntity(), "UTF-8");
						return body;
					}
					case HttpStatus.SC_NOT_FOUND:
						throw new RuntimeException();
					default:
						throw new RuntimeException();
					}
				}
			});
        } catch (ClientProtocolException e) {
        } catch (IOException e) {
        } catch (RuntimeException e) {
        } finally {
            // A new client is built for each run, so its connections are closed here whether or
            // not the request succeeded.
            httpClient.getConnectionManager().shutdown();
        }
        
        return ret;
    }
    
    @Override
    protected void onPostExecute(String result) {
    	// If no listener has been set by the time the task finishes, the result is dropped.
    	if (listener != null) {
    		String text = result != null ? result.trim() : null;
    		// A body of "OK\n" trims to "OK" and gives true, while "ok", any other text or a null
    		// result gives false.
    		boolean value = "OK".equals(text);
    		listener.OnLockFileResult(request, value);
    	}
    }
    
    /**
     * set callback listener.
     * 
     * @param listener
     * 			callback interface for file check.
     * @return
     * 			this task.
     */
    public CheckFileConnection setOnLockFileCheckConnectionListener(OnLockFileCheckConnectionListener listener) {
    	this.listener = listener;
    	return this;
    }
}
