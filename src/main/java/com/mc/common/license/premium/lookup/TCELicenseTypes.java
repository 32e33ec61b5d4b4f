package com.mc.common.license.premium.lookup;

/**
 * The licence types that the licence server hands out with a licence session. The server names
 * a type by its ID, which is the constant's name.
 */
public enum TCELicenseTypes
{
    /** Automation licence shared by the customer's users. */
    AUTO_FLOATING,
    /** Automation licence locked to named users. */
    AUTO_NLOCKED,
    /** Enterprise-plus automation licence shared by the customer's users. */
    ENT_PLUS_AUTO_FLOATING,
    /** Enterprise-plus automation licence locked to named users. */
    ENT_PLUS_AUTO_NLOCKED,
    /** Any ID that names none of the types above. */
    UNKNOWN;

    /**
     * Returns the type with the given ID.
     *
     * @param licenseTypeID the ID sent by the server, may be null
     * @return the type, {@link #UNKNOWN} when no type has this ID; never null
     */
    public static TCELicenseTypes getByLicenseTypeID( String licenseTypeID )
    {
        if( licenseTypeID != null )
        {
            for( TCELicenseTypes type : values() )
            {
                if( type != UNKNOWN && type.name().equalsIgnoreCase( licenseTypeID.trim() ) )
                {
                    return type;
                }
            }
        }
        return UNKNOWN;
    }
}
