package com.mc.common;

/**
 * Creates objects of classes that are named at run time (plug-ins).
 */
public class ClassLoadUtil
{
    /**
     * Loads the named class and creates an instance with its no-argument constructor.
     *
     * @param className the fully qualified class name
     * @param superClass the type the class must be assignable to
     * @return the instance, or null (logged) when the class is absent, does not fit or cannot be
     *         created
     */
    public static Object loadClass( String className, Class<?> superClass )
    {
        try
        {
            Class<?> loaded = Class.forName( className );
            if( !superClass.isAssignableFrom( loaded ) )
            {
                Log.error( "Class " + className + " is not a " + superClass.getName() );
                return null;
            }
            return loaded.getDeclaredConstructor().newInstance();
        }
        catch( ClassNotFoundException e )
        {
            Log.info( ClassLoadUtil.class, "Class " + className + " is not available" );
        }
        catch( Exception | LinkageError e )
        {
            Log.error( "Unable to create " + className, e );
        }
        return null;
    }
}
