package com.TorriNix.SongsofKarismaKapoor;

import android.service.notification.NotificationListenerService;

/**
 * The app's notification listener, declared in the manifest so that the user can grant it
 * notification access; the main screen starts it once access is on.
 */
public class karishmaNotificationService extends NotificationListenerService {
}
