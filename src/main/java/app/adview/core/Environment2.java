package app.adview.core;

public enum Environment2
{
    ENV_PROD,
    ENV_TEST
}
