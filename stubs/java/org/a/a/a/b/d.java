// Stand-in for the in-app billing listener interfaces.
package org.a.a.a.b;

public class d {
    public interface c {
        void a(org.a.a.a.b.e result, org.a.a.a.b.g purchase);
    }

    public interface a_2 {
        void a(org.a.a.a.b.g purchase, org.a.a.a.b.e result);
    }

    public interface e {
        void a(org.a.a.a.b.e result, org.a.a.a.b.f inventory);
    }

    public interface d_2 {
        void a(org.a.a.a.b.e result);
    }
}
