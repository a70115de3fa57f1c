/*
 * Finds the signer of a certificate among a fixed group of candidates. The constructor groups
 * certificates by subject name; findIssuer looks up the child's issuer name and returns the first
 * candidate whose public key verifies the child's signature. Equality and hashing use only that
 * grouping.
 */
package unnamed;

import java.security.cert.X509Certificate;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Set;

import javax.security.auth.x500.X500Principal;

public final class CertificateIssuerIndex implements IssuerLookup {
    /**
     * Insertion-ordered map from subject principal to a set of certificates; the field is never
     * reassigned after construction.
     */
    public final LinkedHashMap certificatesBySubject;

    public CertificateIssuerIndex(X509Certificate... x509CertificateArr) {
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        int length = x509CertificateArr.length;
        int i = 0;
        while (i < length) {
            X509Certificate x509Certificate = x509CertificateArr[i];
            X500Principal subjectX500Principal = x509Certificate.getSubjectX500Principal();
            // Creates a subject's set the first time that subject appears; a duplicate certificate
            // is absorbed by the set.
            Set set = (Set) linkedHashMap.get(subjectX500Principal);
            if (set == null) {
                set = new LinkedHashSet();
                linkedHashMap.put(subjectX500Principal, set);
            }
            set.add(x509Certificate);
            i++;
        }
        this.certificatesBySubject = linkedHashMap;
    }

    @Override // unnamed.IssuerLookup
    public final X509Certificate findIssuer(X509Certificate child) {
        X500Principal issuerX500Principal = child.getIssuerX500Principal();
        Set set = (Set) this.certificatesBySubject.get(issuerX500Principal);
        if (set == null) {
            return null;
        }
        Iterator it = set.iterator();
        while (true) {
            if (!it.hasNext()) {
                return null;
            }
            Object next = it.next();
            try {
                // verify throws on a mismatch, so the first candidate in insertion order that
                // verifies wins; null if none does or the issuer name is unknown.
                child.verify(((X509Certificate) next).getPublicKey());
                return (X509Certificate) next;
            } catch (Exception unused) {
                // Not signed by this candidate; try the next one.
            }
        }
    }

    @Override
    public final boolean equals(Object obj) {
        return obj == this || ((obj instanceof CertificateIssuerIndex) && Intrinsics.areEqual(((CertificateIssuerIndex) obj).certificatesBySubject, this.certificatesBySubject));
    }

    @Override
    public final int hashCode() {
        return this.certificatesBySubject.hashCode();
    }
}
