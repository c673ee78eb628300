// Stands in for the support library's fragment manager (the pager builds its pages itself).
package android.support.v4.app;

public class l {
}
