// Stand-in for the JPush SDK (cn.jpush.android.service), not served here: the service the app
// extends (Service/JGService). The stand-in push has no connection, so nothing binds to it.
package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class JCommonService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
