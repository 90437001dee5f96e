package com.evrivel.unreal;

	public class JavaBuildSettings
	{
		// The distribution model of the package.
		public enum PackageType {
			AMAZON,
			GOOGLE,
			DEVELOPMENT
		}
		public static final PackageType DEFAULT_PACKAGE_TYPE = PackageType.DEVELOPMENT;
	}
