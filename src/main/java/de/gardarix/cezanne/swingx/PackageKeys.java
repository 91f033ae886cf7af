package de.gardarix.cezanne.swingx;

import de.gardarix.util.integrated.CodeGroup;

@CodeGroup("cezanne-swingx")
public class PackageKeys
{
	static public final String packageName = PackageKeys.class.getPackage()
	    .getName();

	static public boolean stopAfterFirst;

	protected static final String secondaryKey = new StringBuilder().append(packageName).append("").toString();

	protected static final String primaryKey = new StringBuilder().append(packageName).append("").toString();
}
