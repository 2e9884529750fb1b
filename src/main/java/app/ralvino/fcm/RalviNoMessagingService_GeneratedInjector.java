/*
 * Declares the hook that performs field injection into a RalviNoMessagingService.
 */
package app.ralvino.fcm;

public interface RalviNoMessagingService_GeneratedInjector {
  void injectRalviNoMessagingService(
      RalviNoMessagingService ralviNoMessagingService);
}
