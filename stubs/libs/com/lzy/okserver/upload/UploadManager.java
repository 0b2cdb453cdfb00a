// Stand-in for okserver 1.1.3 (com.lzy.okserver), not served here. The app only declares fields of
// this type and never calls it (its uploads go through OkGo directly), so no member is needed.
package com.lzy.okserver.upload;

public class UploadManager {
}
