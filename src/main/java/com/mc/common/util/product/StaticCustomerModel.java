package com.mc.common.util.product;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import com.mc.common.Config;
import com.mc.obmodel.Customer;
import com.mc.obmodel.DataAccess;
import com.mc.obmodel.DataObject;
import com.mc.obmodel.Muser;
import com.mc.obmodel.PackageInstance;

/**
 * The logged-in user's roles and the customer's features, licences and packages, as the Access
 * server sent them at login. The customer's feature list names {@link DAFeature} constants and
 * these licences: PRO_LICENSE, INDIVIDUAL_SMARTPHONE_LICENSE, LOCAL_DEVICES and TRIAL_EXPIRED.
 * Before login nothing is available.
 */
public class StaticCustomerModel
{
    /** Licence: the professional subscription. */
    private static final String PRO_LICENSE = "PRO_LICENSE";
    /** Licence: one smartphone for one user. */
    private static final String INDIVIDUAL_SMARTPHONE_LICENSE = "INDIVIDUAL_SMARTPHONE_LICENSE";
    /** Licence: devices attached to the user's own machines. */
    private static final String LOCAL_DEVICES = "LOCAL_DEVICES";
    /** Licence state: the customer's trial period is over. */
    private static final String TRIAL_EXPIRED = "TRIAL_EXPIRED";

    private static final String ROLE_SUPER_USER = "MC_SUPER_USER";
    private static final String ROLE_ADMIN = "MC_ADMIN";
    private static final String ROLE_SUPPORT = "SUPPORT_USER";
    private static final String ROLE_MONITOR_ADMIN = "MONITOR_ADMIN";

    /** Package names that contain this text are ProofCenter packages. */
    private static final String PROOFCENTER_PACKAGE = "proofcenter";

    private static volatile Muser s_muser;
    private static volatile Customer s_customer;
    private static volatile List<String> s_features = new ArrayList<String>();
    private static volatile List<String> s_roles = new ArrayList<String>();
    private static volatile List<String> s_packageNames = new ArrayList<String>();
    private static volatile FeatureManager s_featureManager = new FeatureManager( EnumSet.noneOf( DAFeature.class ) );

    private StaticCustomerModel()
    {
    }

    /**
     * Takes the user, the customer and the packages of a session that has logged in.
     *
     * @param dataAccess the session
     */
    public static void initialize( DataAccess dataAccess )
    {
        Customer customer = dataAccess.getCustomer();
        Muser muser = dataAccess.getMuser();
        List<String> packageNames = new ArrayList<String>();
        for( DataObject object : dataAccess.getTrackingObjects( PackageInstance.class ) )
        {
            String name = ( (PackageInstance)object ).getName();
            packageNames.add( name != null ? name : "" );
        }
        s_features = customer != null ? Arrays.asList( customer.getFeatures() ) : new ArrayList<String>();
        s_roles = muser != null ? Arrays.asList( muser.getRoles() ) : new ArrayList<String>();
        s_packageNames = packageNames;
        s_customer = customer;
        s_muser = muser;
        Set<DAFeature> features = EnumSet.noneOf( DAFeature.class );
        for( DAFeature feature : DAFeature.values() )
        {
            if( s_features.contains( feature.name() ) )
            {
                features.add( feature );
            }
        }
        s_featureManager = new FeatureManager( features );
    }

    /**
     * Limits the features to those of the QTP (Lite) edition: device access of the customer's
     * kind and QTP record and playback.
     */
    public static void initializeFeaturesForQTP()
    {
        Set<DAFeature> features = EnumSet.of( DAFeature.QTP_RECORD_PLAYBACK );
        for( DAFeature feature : EnumSet.of( DAFeature.DEVICE_ACCESS, DAFeature.PREMIUM_DEVICE_ACCESS ) )
        {
            if( s_featureManager.isFeatureAvailable( feature ) )
            {
                features.add( feature );
            }
        }
        s_featureManager = new FeatureManager( features );
    }

    /** @return the customer's available features */
    public static FeatureManager getFeatureManager()
    {
        return s_featureManager;
    }

    /**
     * @param feature a feature
     * @return true when the customer may use it
     */
    public static boolean isFeatureAvailable( DAFeature feature )
    {
        return s_featureManager.isFeatureAvailable( feature );
    }

    /** @return the logged-in user's ID, 0 before login */
    public static int getMuserID()
    {
        Muser muser = s_muser;
        return muser != null ? muser.getID() : 0;
    }

    /** @return true when the Access server is the hosted service (setting <code>access.hostedService</code>), false for an enterprise server */
    public static boolean isDA()
    {
        return Config.get( "access.hostedService", false );
    }

    /** @return true for a customer of the studio's maker itself */
    public static boolean isInternalCustomer()
    {
        Customer customer = s_customer;
        return customer != null && customer.getIsInternal();
    }

    /** @return true when the user has the super-user role */
    public static boolean isRoleMCSuperUser()
    {
        return s_roles.contains( ROLE_SUPER_USER );
    }

    /** @return true when the user has the administrator role */
    public static boolean isRoleMCAdmin()
    {
        return s_roles.contains( ROLE_ADMIN );
    }

    /** @return true when the user has the support role */
    public static boolean isRoleSupportUser()
    {
        return s_roles.contains( ROLE_SUPPORT );
    }

    /** @return true when the user has the monitoring administrator role */
    public static boolean isRoleMonitorAdmin()
    {
        return s_roles.contains( ROLE_MONITOR_ADMIN );
    }

    /** @return true for super users and administrators */
    public static boolean isMCPrivilegedUser()
    {
        return isRoleMCSuperUser() || isRoleMCAdmin();
    }

    /** @return true when the customer has the professional subscription */
    public static boolean isHavingDAProLicense()
    {
        return s_features.contains( PRO_LICENSE );
    }

    /** @return true when the customer has an individual smartphone licence */
    public static boolean isHavingIndividualSmartphoneLicense()
    {
        return s_features.contains( INDIVIDUAL_SMARTPHONE_LICENSE );
    }

    /** @return true when the customer may use devices attached to the user's machines */
    public static boolean hasLocalDevicesAccess()
    {
        return s_features.contains( LOCAL_DEVICES );
    }

    /** @return true when the customer is on a trial whose period is over */
    public static boolean isCustomerTrialExpired()
    {
        Customer customer = s_customer;
        return customer != null && customer.getIsTrial() && s_features.contains( TRIAL_EXPIRED );
    }

    /** @return true when one of the customer's packages is a ProofCenter package */
    public static boolean hasProofCenterPackage()
    {
        for( String name : s_packageNames )
        {
            if( name.toLowerCase().contains( PROOFCENTER_PACKAGE ) )
            {
                return true;
            }
        }
        return false;
    }

    /** @return true when one of the customer's packages is not a ProofCenter package */
    public static boolean hasNonProofcenterPackage()
    {
        for( String name : s_packageNames )
        {
            if( !name.toLowerCase().contains( PROOFCENTER_PACKAGE ) )
            {
                return true;
            }
        }
        return false;
    }

    /** @return the label of the web portal link (setting <code>webComponent.name</code>) */
    public static String getWebComponentName()
    {
        return Config.get( "webComponent.name", "Web Portal" );
    }
}
