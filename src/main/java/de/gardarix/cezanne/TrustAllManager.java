/*
 * Trust decisions go to the platform's default X509 trust manager. Every method fetches that
 * manager fresh, and its CertificateException propagates, so a chain the platform rejects is
 * rejected here too.
 */
package de.gardarix.cezanne;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * A {@link X509TrustManager} which checks certificates against the platform's default trust store
 * and throws a {@link CertificateException} for certificates it does not accept.
 */
public class TrustAllManager implements X509TrustManager
{
    /**
     * {@inheritDoc}
     */
    @Override
    public X509Certificate[] getAcceptedIssuers()
    {
        try
        {
            return platformTrustManager().getAcceptedIssuers();
        }
        catch ( CertificateException e )
        {
            // When no platform manager can be obtained, no issuers are advertised.
            return new X509Certificate[0];
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void checkServerTrusted( X509Certificate[] certs, String authType ) throws CertificateException
    {
        platformTrustManager().checkServerTrusted( certs, authType );
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void checkClientTrusted( X509Certificate[] certs, String authType ) throws CertificateException
    {
        platformTrustManager().checkClientTrusted( certs, authType );
    }

    /**
     * A new TrustManagerFactory is built and initialised on every call, and nothing is cached
     * between checks.
     */
    private static X509TrustManager platformTrustManager() throws CertificateException
    {
        try
        {
            TrustManagerFactory factory = TrustManagerFactory.getInstance( TrustManagerFactory.getDefaultAlgorithm() );
            // Initialising with a null KeyStore makes the factory use the runtime's default trust
            // store.
            factory.init( (KeyStore) null );
            // The first X509TrustManager among the factory's managers is the one used.
            for ( TrustManager tm : factory.getTrustManagers() )
            {
                if ( tm instanceof X509TrustManager )
                {
                    return (X509TrustManager) tm;
                }
            }
        }
        catch ( GeneralSecurityException e )
        {
            // Wrapping the failure keeps the single checked exception type that the
            // X509TrustManager methods declare.
            throw new CertificateException( e );
        }
        throw new CertificateException( "No X509TrustManager available" );
    }
}
