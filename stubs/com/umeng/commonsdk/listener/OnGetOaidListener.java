// Stand-in for Umeng's OAID callback (Umeng is not served here).
package com.umeng.commonsdk.listener;

public interface OnGetOaidListener {

    void onGetOaid(String oaid);
}
