/*
 * Declares injectRalviNoApp, which SingletonC extends to fill RalviNoApp.
 */
package app.ralvino;

public interface RalviNoApp_GeneratedInjector {
  void injectRalviNoApp(RalviNoApp ralviNoApp);
}
