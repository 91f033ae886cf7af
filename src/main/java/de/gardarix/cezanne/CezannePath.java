/*
 * CezannePath is an identifier built by buildId from a parent id and a name, and it prints its id
 * between two fixed strings. encodePath splits a '/' separated path into components. It passes
 * each non-empty component through buildId against a namespace and then escape. Empty components
 * are kept, so leading, doubled and trailing slashes survive.
 */
package de.gardarix.cezanne;

import de.gardarix.util.integrated.CodeGroup;

@CodeGroup("cezanne-core")
public class CezannePath extends CezanneId {

    protected CezannePath( String namespace ) {
        super( namespace );
    }

    public static CezannePath create( CezanneId child, String name ) {
        return new CezannePath( buildId( child, name ) );
    }

    @Override
    public String toString() {
        return strings[ 0 ] + id + strings[ 1 ];
    }

    /**
     * Encodes each non-empty component of a '/' separated path relative to
     * the given namespace.
     *
     * @param path
     *            the '/' separated path
     * 
     * @return the encoded path, or <code>null</code> if path is <code>null</code>
     */
    public static String encodePath( CezannePath namespace, String path ) {
        if ( path == null ) {
            return null;
        }

        StringBuffer sb = new StringBuffer();
        // iStart marks the first character of the current component, and each pass moves it to one
        // past the separator just found.
        int iStart = 0;
        do {
            int iEnd = path.indexOf( '/', iStart );
            if ( iEnd == -1 ) {
                iEnd = path.length();
            }

            String pathComponent = path.substring( iStart, iEnd );
            // A '/' is written before every component except the first, so the output has exactly
            // as many separators as the input.
            if ( iStart > 0 ) {
                sb.append( '/' );
            }

            // Empty components are not passed to buildId, so "//" stays "//" in the result.
            if ( "".equals( pathComponent ) ) {
                sb.append( pathComponent );
            }
            else {
                sb.append( escape( buildId( namespace, pathComponent ) ) );
            }

            // The loop runs while iStart <= length. A path ending in '/' therefore visits one last
            // empty component and keeps its trailing slash. Example: "a//b/" yields components
            // "a", "", "b", "", giving enc(a) + "//" + enc(b) + "/". An empty path yields "".
            iStart = iEnd + 1;
        }
        while ( iStart <= path.length() );

        return sb.toString();
    }


    private static final String[] strings = {
            decode( "" ),
            decode( "" )
    };

    /**
     * Decodes an obfuscated string constant.
     */
    private static String decode( String encoded ) {
        char[] chars = encoded.toCharArray();
        int i = 0;
        while ( i < chars.length ) {
            int key;
            // Each character is XORed with one of five keys, chosen by its index modulo 5.
            // Applying the same keys again reverses it.
            switch ( i % 5 ) {
                case 0:
                    key = 58;
                    break;
                case 1:
                    key = 123;
                    break;
                case 2:
                    key = 113;
                    break;
                case 3:
                    key = 2;
                    break;
                default:
                    key = 15;
                    break;
            }
            chars[ i ] = (char) ( chars[ i ] ^ key );
            i++;
        }
        // intern returns the canonical shared instance of the resulting string.
        return new String( chars ).intern();
    }
}
