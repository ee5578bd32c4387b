/*
 * Declares a callback for reporting transferred amounts, completion, and waiting for a server
 * response.
 */
package com.ixrotra.sportguru.support.file;

public class FileUploaderHttpHelper {
	public interface ProgressListener {
		void transferred(long num);

		void completed();

		void waitServerResponse();
	}
}
