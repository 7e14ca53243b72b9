package com.galdebex.allvideo.VPlayView.subtitle;

/**
 * Listeners get time either repeatedly after scheduleUpdate or once after notifyAt, and
 * cancelNotifications clears both for that listener. Times carry the Us suffix, and NO_TIME (-1)
 * stands for an unknown current time.
 */
public interface MediaTimeProvider
{
/** This value is returned by getCurrentTimeUs if there is no known current time. */
public final long NO_TIME = -1;

/**
* Requests a callback listener for update notifications.
* @param listener the OnMediaTimeListener to be called for notifications
*/
void scheduleUpdate(OnMediaTimeListener listener);

/**
* Cancels all previously set event notifications for this listener (scheduleUpdate and notifyAt)
* @param listener the OnMediaTimeListener to be removed from the notification list
*/
void cancelNotifications(OnMediaTimeListener listener);

/**
* Requests a callback for a later timed event.
*
* @param timeUs the media time of the event
* @param listener the OnMediaTimeListener to be called when the media time is reached
*/
void notifyAt(long timeUs, OnMediaTimeListener listener);

/**
* Returns the current media time.
*/
long getCurrentTimeUs(boolean precise, boolean monotonic)
  throws IllegalStateException;

/**
* A listener for receiving notifications at given media times, or regular updates.
*/
public interface OnMediaTimeListener
{
/**
* Called when current media time changes.  Called regularly by scheduleUpdate users.
* @params timeUs current media time
*/
void onTimedEvent(long timeUs);

/**
* Called when seeking the media, or otherwise discontinuously changing the current media time.
* @params timeUs current media time
*/
void onSeek(long timeUs);

/**
* Called when the player stops/pauses/reaches end-of-stream.
*/
void onStop();
}
}
