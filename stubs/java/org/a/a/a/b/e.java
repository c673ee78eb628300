// Stand-in for the in-app billing result: code 0 is success, anything else a failure.
package org.a.a.a.b;

public class e {
    private final int code;
    private final String message;

    public e(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public boolean b() {
        return code == 0;
    }

    public boolean c() {
        return !b();
    }

    @Override
    public String toString() {
        return message + " (code " + code + ")";
    }
}
