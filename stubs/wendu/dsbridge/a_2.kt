/*
 * Stands for DSBridge's wendu.dsbridge.CompletionHandler under its shrinker name a_2, as the bridge
 * handlers write it (always with String replies); its c(value) is complete(value).
 */
package wendu.dsbridge

typealias a_2 = CompletionHandler<String?>
