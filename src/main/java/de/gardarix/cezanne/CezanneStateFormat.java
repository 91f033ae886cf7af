/*
 * Converts region state bit masks to and from their textual names for theme parsing. format walks
 * the eight bits given by CezanneState.COUNT and joins the names of the set bits. parseState and
 * parseStateMask split whitespace-separated text, uppercase each token in an invariant locale and
 * OR in the matching values from tokenValues, which also holds aliases. The names come from a
 * static string table, and STANDARD is a ready instance built once that table is decoded.
 */
package de.gardarix.cezanne;

import de.gardarix.cezanne.theme.xml.CezanneThemeParsingException;
import de.gardarix.cezanne.util.CezanneStrings;
import de.gardarix.util.integrated.CodeGroup;
import de.gardarix.util.integrated.PrivateAPI;

import java.util.HashMap;
import java.util.Map;
import java.util.StringTokenizer;

@PrivateAPI
@CodeGroup ( "cezanne-core" )
public class CezanneStateFormat
{

    @PrivateAPI
    public static final CezanneStateFormat STANDARD;

    // Indexed by bit position: entry i names bit 1 << i, so the order must stay DISABLED,
    // ROLLOVER, PRESSED, FOCUSED, SELECTED, EXT1, EXT2, EXT3 to match the values tokenValues gives
    // the same strings.
    protected String[] stateNames = {
        strings[14], strings[16], strings[23], strings[17], strings[18],
        strings[19],
        strings[10], strings[9] };

    // Keys are uppercase tokens; several aliases share one bit, so parsing is many-to-one while
    // format always emits the name from stateNames.
    protected Map<String, Integer> tokenValues = new HashMap<String, Integer>();

    public CezanneStateFormat()
    {
        // This token maps to 0, so parsing it adds no bit; format returns the same string for
        // ENABLED.
        tokenValues.put( strings[5], 0 );
        tokenValues.put( strings[14], CezanneState.DISABLED );
        tokenValues.put( strings[23], CezanneState.PRESSED );
        tokenValues.put( strings[17], CezanneState.FOCUSED );
        tokenValues.put( strings[16], CezanneState.ROLLOVER );
        tokenValues.put( strings[18], CezanneState.SELECTED );
        tokenValues.put( strings[19], CezanneState.EXT1 );
        tokenValues.put( strings[10], CezanneState.EXT2 );
        tokenValues.put( strings[9], CezanneState.EXT3 );
        // aliases
        tokenValues.put( strings[13], CezanneState.ROLLOVER );
        tokenValues.put( strings[21], CezanneState.ROLLOVER );
        tokenValues.put( strings[15], CezanneState.EXT1 );
        tokenValues.put( strings[12], CezanneState.EXT1 );
        tokenValues.put( strings[8], CezanneState.EXT1 );
        tokenValues.put( strings[11], CezanneState.EXT1 );
        tokenValues.put( strings[22], CezanneState.EXT2 );
        tokenValues.put( strings[20], CezanneState.EXT2 );
    }

    @PrivateAPI
    public String format( int state )
    {
        // UNKNOWN (0xFFFFFF) has all eight low bits set, so it must be checked before the loop or
        // it would print as every flag at once.
        if( state == CezanneState.UNKNOWN )
            return strings[6];
        if( state == CezanneState.ENABLED )
            return strings[5];
        StringBuffer sb = new StringBuffer();

        // Example: state 9 (DISABLED | FOCUSED) sets bits 1 and 8, so i = 0 appends stateNames[0]
        // and i = 3 appends strings[3] then stateNames[3].
        int bit = 1;
        for( int i = 0; i < CezanneState.COUNT; i++ )
        {
            appendFlagName( sb, state, bit, stateNames[i] );
            bit <<= 1;
        }
        // Reached when only bits above the eighth are set, such as 256, which the loop never
        // examines.
        if( sb.length() == 0 )
            sb.append( strings[4] );
        return sb.toString();
    }

    protected void appendFlagName( StringBuffer s, int state, int bit,
        String name )
    {
        if( (state & bit) == 0 )
        {
            return;
        }
        // The separator goes only between names, never before the first.
        if( s.length() > 0 )
        {
            s.append( strings[3] );
        }
        s.append( name );
    }

    public int parseState( String token ) throws CezanneThemeParsingException
    {
        int result = CezanneState.ENABLED;

        // StringTokenizer splits on spaces, tabs and line breaks; blank input yields ENABLED, and
        // repeated names are harmless because values are ORed.
        StringTokenizer st = new StringTokenizer( token );
        while( st.hasMoreTokens() )
        {
            String stateName =
                CezanneStrings
                    .toUpperCaseInvariantLocale( st.nextToken() );
            // Tokens equal to strings[1] are skipped and add no bit.
            if( strings[1].equals( stateName ) )
            {
                continue;
            }
            Integer iResult = tokenValues.get( stateName );
            if( iResult == null )
            {
                // The message embeds the uppercased token, not the text as written.
                throw new CezanneThemeParsingException( strings[0]
                    + stateName + strings[2] );
            }
            result |= iResult.intValue();
        }
        return result;
    }

    public FlagFilter parseStateMask( String token )
        throws CezanneThemeParsingException
    {
        int mask = 0;
        int result = 0;
        boolean flag = false;

        StringTokenizer st = new StringTokenizer( token );
        while( st.hasMoreTokens() )
        {
            String stateName =
                CezanneStrings
                    .toUpperCaseInvariantLocale( st.nextToken() );
            if( strings[1].equals( stateName ) )
            {
                continue;
            }
            // the next state token goes into the mask
            if( strings[7].equals( stateName ) )
            {
                flag = true;
                continue;
            }
            Integer iResult = tokenValues.get( stateName );
            if( iResult == null )
            {
                throw new CezanneThemeParsingException( strings[0]
                    + stateName + strings[2] );
            }
            if( flag )
            {
                mask |= iResult.intValue();
            }
            else
            {
                result |= iResult.intValue();
            }
            // Cleared after every state token, so the marker affects only the token that follows;
            // skipped strings[1] tokens and a repeated marker leave it set. Example: FOCUSED,
            // marker, PRESSED gives result 8 and mask 4.
            flag = false;
        }

        return new FlagFilter( result, mask );
    }

    private static final String[] strings;
    static
    {
        // Each string is XOR-coded with a five-character key.
        String[] encoded = { "", "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "", "" };
        String[] array = new String[encoded.length];
        for( int counter = 0; counter < encoded.length; counter++ )
        {
            char[] dup = encoded[counter].toCharArray();
            for( int i = 0; i < dup.length; i++ )
            {
                int mix;
                switch( i % 5 )
                {
                    case 0:
                        mix = 0x1e;
                        break;
                    case 1:
                        mix = 'G';
                        break;
                    case 2:
                        mix = '*';
                        break;
                    case 3:
                        mix = '#';
                        break;
                    default:
                        mix = 0x11;
                }
                dup[i] = (char)(dup[i] ^ mix);
            }
            array[counter] = new String( dup ).intern();
        }
        strings = array;
        // The stateNames initializer and the constructor both read strings, so STANDARD can only
        // be built here, after strings is assigned.
        STANDARD = new CezanneStateFormat();
    }

}
