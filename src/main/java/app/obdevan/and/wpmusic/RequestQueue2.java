/*
 * Holds AlbumArtLoader3's pending requests as a stack, so pops return the newest; callers lock
 * requests around compound steps such as check-then-pop.
 */
package app.obdevan.and.wpmusic;

import android.view.View;

import java.util.Stack;

final class RequestQueue2 {
		    final AlbumArtLoader3 owner;
		    final Stack requests;

		    RequestQueue2(AlbumArtLoader3 artLoader) {
		        owner = artLoader;
		        requests = new Stack();
		    }

		    public final void cancelRequests(View v) {
		        synchronized(requests){
		        int index = 0;
		        while (index < requests.size()) {
		        	ArtRequest request = (ArtRequest) requests.get(index);
		            if (request.view == v) {
		                // Removal shifts later entries left, so the index stays put: with [A, B]
		                // both for v, remove(0) runs twice.
		                requests.remove(index);
		                continue;
		            }
		            index++;
		        }
		        }
		    }

		    
		}
