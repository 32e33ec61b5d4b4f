/*
 * Stand-in for the recording host's native library: the natives of
 * com.mc.studio.QTPRecordingSupport. It keeps, in memory, an object repository of XML objects
 * keyed by name, and the last recorded object. Built by build.sh next to this file.
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>

typedef struct
{
    char *key;
    char *xml;
} RepositoryObject;

static RepositoryObject *s_objects = NULL;
static int s_objectCount = 0;
static char *s_lastRecorded = NULL;
static char *s_windowTitle = NULL;
static jlong s_lastHandle = 0;

/* Returns a malloc'd copy of the Java string, or NULL for null. */
static char *copyJavaString( JNIEnv *env, jstring text )
{
    if( text == NULL )
    {
        return NULL;
    }
    const char *chars = ( *env )->GetStringUTFChars( env, text, NULL );
    char *copy = strdup( chars );
    ( *env )->ReleaseStringUTFChars( env, text, chars );
    return copy;
}

static jstring toJavaString( JNIEnv *env, const char *text )
{
    return text == NULL ? NULL : ( *env )->NewStringUTF( env, text );
}

/* Returns a malloc'd copy of the first length chars with the XML entities replaced. */
static char *unescape( const char *text, size_t length )
{
    static const char *entities[] = { "&amp;", "&lt;", "&gt;", "&quot;", "&apos;" };
    static const char chars[] = "&<>\"'";
    char *out = malloc( length + 1 );
    size_t o = 0;
    for( size_t i = 0; i < length; i++ )
    {
        int e = 0;
        while( e < 5 && strncmp( text + i, entities[e], strlen( entities[e] ) ) != 0 )
        {
            e++;
        }
        if( e < 5 && i + strlen( entities[e] ) <= length )
        {
            out[o++] = chars[e];
            i += strlen( entities[e] ) - 1;
        }
        else
        {
            out[o++] = text[i];
        }
    }
    out[o] = '\0';
    return out;
}

/*
 * Returns the key of an object (malloc'd): the name attribute of its root element, or the
 * element's type when it has none, as DataNode.toXML writes a node. NULL when there is no root.
 */
static char *objectKey( const char *xml )
{
    const char *p = xml;
    while( ( p = strchr( p, '<' ) ) != NULL && ( p[1] == '?' || p[1] == '!' ) )
    {
        p++;
    }
    if( p == NULL )
    {
        return NULL;
    }
    p++;
    size_t typeLength = strcspn( p, " \t\r\n/>" );
    if( typeLength == 0 )
    {
        return NULL;
    }
    const char *end = strchr( p, '>' );
    const char *name = strstr( p, " name=\"" );
    if( end != NULL && name != NULL && name < end )
    {
        name += strlen( " name=\"" );
        return unescape( name, strcspn( name, "\"" ) );
    }
    return unescape( p, typeLength );
}

static int findObject( const char *key )
{
    for( int i = 0; i < s_objectCount; i++ )
    {
        if( strcmp( s_objects[i].key, key ) == 0 )
        {
            return i;
        }
    }
    return -1;
}

/* Adds the object or replaces the one with its key; takes xml over. 0 on success, -1 if no root. */
static int putObject( char *xml )
{
    char *key = objectKey( xml );
    if( key == NULL )
    {
        free( xml );
        return -1;
    }
    int index = findObject( key );
    if( index >= 0 )
    {
        free( key );
        free( s_objects[index].xml );
        s_objects[index].xml = xml;
        return 0;
    }
    s_objects = realloc( s_objects, ( s_objectCount + 1 ) * sizeof( RepositoryObject ) );
    s_objects[s_objectCount].key = key;
    s_objects[s_objectCount].xml = xml;
    s_objectCount++;
    return 0;
}

static void removeObject( const char *key )
{
    int index = findObject( key );
    if( index >= 0 )
    {
        free( s_objects[index].key );
        free( s_objects[index].xml );
        s_objects[index] = s_objects[--s_objectCount];
    }
}

JNIEXPORT jlong JNICALL Java_com_mc_studio_QTPRecordingSupport_setHWnd( JNIEnv *env, jclass cls,
    jstring title, jobject window )
{
    free( s_windowTitle );
    s_windowTitle = copyJavaString( env, title );
    return ++s_lastHandle;
}

JNIEXPORT void JNICALL Java_com_mc_studio_QTPRecordingSupport_recordCommand( JNIEnv *env, jclass cls,
    jint mcdid, jstring commandXML, jstring objectXML )
{
    char *xml = copyJavaString( env, objectXML );
    if( xml == NULL )
    {
        return;
    }
    free( s_lastRecorded );
    s_lastRecorded = strdup( xml );
    putObject( xml );
}

JNIEXPORT jstring JNICALL Java_com_mc_studio_QTPRecordingSupport_getObjectRepositoryDataAsString(
    JNIEnv *env, jclass cls )
{
    static const char *start = "<repository>\n";
    static const char *end = "</repository>\n";
    size_t length = strlen( start ) + strlen( end ) + 1;
    for( int i = 0; i < s_objectCount; i++ )
    {
        length += strlen( s_objects[i].xml ) + 1;
    }
    char *text = malloc( length );
    strcpy( text, start );
    for( int i = 0; i < s_objectCount; i++ )
    {
        strcat( text, s_objects[i].xml );
        size_t used = strlen( text );
        if( text[used - 1] != '\n' )
        {
            strcat( text, "\n" );
        }
    }
    strcat( text, end );
    jstring result = toJavaString( env, text );
    free( text );
    return result;
}

JNIEXPORT jstring JNICALL Java_com_mc_studio_QTPRecordingSupport_getQTPObjectData( JNIEnv *env,
    jclass cls, jstring objectPath )
{
    char *path = copyJavaString( env, objectPath );
    if( path == NULL )
    {
        return NULL;
    }
    int index = findObject( path );
    free( path );
    return index < 0 ? NULL : toJavaString( env, s_objects[index].xml );
}

JNIEXPORT jint JNICALL Java_com_mc_studio_QTPRecordingSupport_updateQTPRepositoryObject( JNIEnv *env,
    jclass cls, jstring objectData )
{
    char *xml = copyJavaString( env, objectData );
    return xml == NULL ? -1 : putObject( xml );
}

JNIEXPORT jstring JNICALL Java_com_mc_studio_QTPRecordingSupport_getLastQTPRecordedObjectData(
    JNIEnv *env, jclass cls )
{
    return toJavaString( env, s_lastRecorded );
}

/* Replaces the last recorded object, also in the repository. -1 if none was recorded or no root. */
JNIEXPORT jint JNICALL Java_com_mc_studio_QTPRecordingSupport_updateLastRecordedQTPRepositoryObject(
    JNIEnv *env, jclass cls, jstring xml )
{
    char *newXML = copyJavaString( env, xml );
    char *newKey = newXML == NULL ? NULL : objectKey( newXML );
    if( s_lastRecorded == NULL || newKey == NULL )
    {
        free( newXML );
        return -1;
    }
    free( newKey );
    char *oldKey = objectKey( s_lastRecorded );
    if( oldKey != NULL )
    {
        removeObject( oldKey );
        free( oldKey );
    }
    free( s_lastRecorded );
    s_lastRecorded = strdup( newXML );
    return putObject( newXML );
}
