/*
 * Stand-in for the UC game SDK (a sign-in and billing service that no registry serves).
 * A receiver of the stand-in's events: UCGameSdk calls its methods annotated with @Subscribe.
 */
package cn.gundam.sdk.shell.even;

public abstract class SDKEventReceiver {
}
