/*
 * Runs the ReadingsBuffer callbacks on this handler's thread. Message codes 0 to 3 map to onStart,
 * onComplete, onUpdate and onEmpty. Any other code falls back to onComplete, and a callback that
 * is unset is skipped.
 */
package com.fenrinia.familysafety.ui;

import android.os.Handler;
import android.os.Message;

final class BufferHandler extends Handler
{
    @Override
    public void handleMessage(Message msg)
    {
		if (msg != null)
		{
			switch (msg.what) {
				case 0:
					// fetching started
					if (ReadingsBuffer.onStart!=null){
						ReadingsBuffer.onStart.run();
					}
					break;
				case 1:
					// on complete query call
					if (ReadingsBuffer.onComplete!=null){
						ReadingsBuffer.onComplete.run();
					}
					break;
				case 2:
					if (ReadingsBuffer.onUpdate!=null){
						ReadingsBuffer.onUpdate.run();
					}
					break;
				case 3:
					if (ReadingsBuffer.onEmpty!=null){
						ReadingsBuffer.onEmpty.run();
					}
					break;
				default:
					if (ReadingsBuffer.onComplete!=null) {
						ReadingsBuffer.onComplete.run();
					}
					break;
			}
		}
    }
}
