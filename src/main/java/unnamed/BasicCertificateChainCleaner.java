package unnamed;

import okhttp3.internal.tls.CertificateChainCleaner;
import okhttp3.internal.tls.TrustRootIndex;
import java.security.GeneralSecurityException;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

/**
 * A certificate chain cleaner that uses heuristics to clean up a certificate chain from a server.
 */
public final class BasicCertificateChainCleaner extends CertificateChainCleaner {
    /**
     * A set of known trust roots that are used to identify the final certificate in a chain.
     */
    public final TrustRootIndex trustRootIndex;

    public BasicCertificateChainCleaner(TrustRootIndex trustRootIndex) {
        this.trustRootIndex = trustRootIndex;
    }

    @Override
    public List<Certificate> clean(List<Certificate> chain, String hostname)
            throws SSLPeerUnverifiedException {
        Deque<Certificate> queue = new ArrayDeque<>(chain);
        List<Certificate> result = new ArrayList<>();
        result.add(queue.removeFirst());
        boolean foundTrustedCertificate = false;

        followIssuerChain:
        for (int c = 0; c < 9; c++) {
            X509Certificate toVerify = (X509Certificate) result.get(result.size() - 1);

            // If this cert has been signed by a trusted cert, use that. Add the trusted certificate to
            // the end of the chain unless it was the first link in the chain.
            X509Certificate trustedCert = trustRootIndex.findByIssuerAndSignature(toVerify);
            if (trustedCert != null) {
                // A first certificate that is itself the trusted one is not added twice.
                if (result.size() > 1 || !toVerify.equals(trustedCert)) {
                    result.add(trustedCert);
                }
                // Only a self-signed trusted certificate ends the walk. A trusted intermediate
                // keeps the loop going to find its issuer.
                if (verifySignedBy(trustedCert, trustedCert)) {
                    return result; // The self-signed certificate is a root CA. We're done.
                }
                foundTrustedCertificate = true;
                continue;
            }

            // Search for the certificate in the chain that signed this certificate. This is typically
            // the next element in the chain, but it could be any element.
            for (Iterator<Certificate> i = queue.iterator(); i.hasNext(); ) {
                X509Certificate signingCert = (X509Certificate) i.next();
                if (verifySignedBy(toVerify, signingCert)) {
                    // Each signer is removed once used, so it cannot be picked again and a cycle
                    // in the chain cannot repeat.
                    i.remove();
                    result.add(signingCert);
                    continue followIssuerChain;
                }
            }

            // Did we find a trusted certificate?
            if (foundTrustedCertificate) {
                // The path already reaches a trusted certificate whose own issuer is in neither
                // the chain nor the index, so it is accepted as it stands.
                return result;
            }

            // No certificate in the chain signed this one.
            throw new SSLPeerUnverifiedException("Failed to find a trusted cert that signed " + toVerify);
        }

        throw new SSLPeerUnverifiedException("Certificate chain too long: " + result);
    }

    /**
     * Returns true if {@code toVerify} was signed by {@code signingCert}'s public key.
     */
    public final boolean verifySignedBy(X509Certificate toVerify, X509Certificate signingCert) {
        // The signature is checked only when the issuer name matches the signer's subject.
        if (!toVerify.getIssuerDN().equals(signingCert.getSubjectDN())) {
            return false;
        }
        try {
            toVerify.verify(signingCert.getPublicKey());
            return true;
        } catch (GeneralSecurityException verifyFailed) {
            return false;
        }
    }

    /**
     * Two cleaners are equal when their trust root indexes are equal.
     */
    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (other instanceof BasicCertificateChainCleaner) {
            return ((BasicCertificateChainCleaner) other).trustRootIndex.equals(trustRootIndex);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return trustRootIndex.hashCode();
    }

}
