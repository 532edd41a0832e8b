package com.rennedor.activity;

/**
 * The personal centre is the settings screen (layout activityseting: version, course) under the
 * name the home screen and HpleActivity use.
 */
public class PersonalCenterActivity extends SetingActivity {
}
