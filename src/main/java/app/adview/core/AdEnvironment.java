/*
 * Names two ad environments, ENV_PROD and ENV_TEST, and declares nothing else.
 */
package app.adview.core;

public enum AdEnvironment
{
    ENV_PROD,
    ENV_TEST
}
