/*
 * Handles the server radio group on the Setting screen. Each fixed button passes one base URL and
 * its own index to Setting.applyServerUrl. The url_9 button instead uses the address typed into
 * the input field, falling back to a default server when the field is empty. It also writes a
 * defined_url preference, which no other button does in this method.
 */
package com.calvario.core;

import android.widget.RadioGroup;

import com.LOCKYY.R;
import com.calvario.sample.Setting;

public class ServerUrlListener implements RadioGroup.OnCheckedChangeListener {
    final Setting setting;

    public ServerUrlListener(Setting setting) {
        this.setting = setting;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int id) {
        // Each index matches the button id's suffix, so url_10 passes 10 even though it is handled
        // between url_7 and url_8. An unlisted id changes nothing.
        switch (id) {
            case R.id.url_1:
                Setting.applyServerUrl(
                        setting,
                        "http://primary.ads.example/",
                        1
                );
                break;
            case R.id.url_2:
                Setting.applyServerUrl(
                        setting,
                        "http://203.0.113.10:5070/adservice/",
                        2
                );
                break;
            case R.id.url_3:
                Setting.applyServerUrl(
                        setting,
                        "http://172.16.12.10:5070/adservice/",
                        3
                );
                break;
            case R.id.url_4:
                Setting.applyServerUrl(
                        setting,
                        "http://172.16.3.64:8080/adservice/",
                        4
                );
                break;
            case R.id.url_5:
                Setting.applyServerUrl(
                        setting,
                        "http://172.16.3.67:8500/adservice/",
                        5
                );
                break;
            case R.id.url_6:
                Setting.applyServerUrl(
                        setting,
                        "http://172.16.3.89:8080/adservice/",
                        6
                );
                break;
            case R.id.url_7:
                Setting.applyServerUrl(
                        setting,
                        "http://172.16.3.114:8080/",
                        7
                );
                break;
            case R.id.url_10:
                Setting.applyServerUrl(
                        setting,
                        "http://172.16.3.65:9002/adservice/",
                        10
                );
                break;
            case R.id.url_8:
                Setting.applyServerUrl(
                        setting,
                        "http://203.0.113.20:9003/",
                        8
                );
                break;
            case R.id.url_9: {
                // Custom URL from the input field, otherwise a fallback server
                if (StringUtil.isNonEmptyString(
                        Setting.getIpInput(setting).getText().toString())) {
                    // The field text is read again at each use, so the applied URL and the saved
                    // defined_url are the same text as typed.
                    Setting.applyServerUrl(
                            setting,
                            Setting.getIpInput(setting).getText().toString(),
                            9);
                    Setting.getPrefs(setting).edit().putString("defined_url", Setting.getIpInput(setting).getText().toString()).commit();
                } else {
                    Setting.applyServerUrl(
                            setting,
                            "http://fallback.ads.example/",
                            9
                    );
                    Setting.getPrefs(setting).edit().putString("defined_url", "http://")
                            .commit();
                }
                break;
            }
        }
    }
}
