package com.calvario.core;

/** Another name of AppConfig: getInstance() returns the one shared AppConfig. */
public class AppConfig2 extends AppConfig {
}
