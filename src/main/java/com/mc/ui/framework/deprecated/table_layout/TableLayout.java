package com.mc.ui.framework.deprecated.table_layout;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager2;
import java.util.HashMap;
import java.util.Map;

/**
 * A grid layout with sized columns and rows. A size of 1 or more (or 0) is in pixels, a size
 * between 0 and 1 is that fraction of the space left after the pixel and PREFERRED sizes,
 * PREFERRED is the largest preferred size of the components lying only in that column or row,
 * and FILL columns or rows share what is left equally. A component is added with the constraint
 * "column, row", or "column1, row1, column2, row2" to span a range of cells, and fills its cells.
 */
public class TableLayout implements LayoutManager2
{
    public static final double FILL = -1.0;
    public static final double PREFERRED = -2.0;

    private final double[] m_columns;
    private final double[] m_rows;
    /** Per component: first column, first row, last column, last row. */
    private final Map<Component, int[]> m_cells = new HashMap<>();

    /**
     * @param size the column sizes and the row sizes
     */
    public TableLayout( double[][] size )
    {
        m_columns = size[0].clone();
        m_rows = size[1].clone();
    }

    @Override
    public void addLayoutComponent( Component comp, Object constraints )
    {
        String[] parts = ( (String) constraints ).split( "," );
        int[] cell = new int[4];
        // "c, r" stands for "c, r, c, r".
        for( int i = 0; i < 4; i++ )
        {
            cell[i] = Integer.parseInt( parts[parts.length < 4 ? i % 2 : i].trim() );
        }
        m_cells.put( comp, cell );
    }

    @Override
    public void addLayoutComponent( String name, Component comp )
    {
        addLayoutComponent( comp, name );
    }

    @Override
    public void removeLayoutComponent( Component comp )
    {
        m_cells.remove( comp );
    }

    private static boolean isRelative( double size )
    {
        return size == FILL || ( size > 0.0 && size < 1.0 );
    }

    /**
     * Sizes of the columns (horizontal) or rows. When not laying out, every relative size is
     * measured like PREFERRED, a spanning component too large for its cells widens the relative
     * (else the PREFERRED) ones among them, and every FILL size takes the largest FILL size.
     */
    private int[] sizes( boolean horizontal, boolean preferred, int available, boolean layout )
    {
        double[] spec = horizontal ? m_columns : m_rows;
        int first = horizontal ? 0 : 1;
        int[] sizes = new int[spec.length];
        for( int i = 0; i < spec.length; i++ )
        {
            if( spec[i] >= 1.0 || spec[i] == 0.0 )
            {
                sizes[i] = (int) spec[i];
            }
        }
        for( Map.Entry<Component, int[]> entry : m_cells.entrySet() )
        {
            int[] cell = entry.getValue();
            int index = cell[first];
            if( index == cell[first + 2] && ( spec[index] == PREFERRED || ( !layout && isRelative( spec[index] ) ) ) )
            {
                sizes[index] = Math.max( sizes[index], length( entry.getKey(), horizontal, preferred ) );
            }
        }
        if( !layout )
        {
            for( Map.Entry<Component, int[]> entry : m_cells.entrySet() )
            {
                widenForSpan( spec, sizes, entry.getValue()[first], entry.getValue()[first + 2],
                        length( entry.getKey(), horizontal, preferred ) );
            }
            // Laying out shares the space equally among FILL sizes, so each needs the largest.
            int fill = 0;
            for( int i = 0; i < spec.length; i++ )
            {
                fill = spec[i] == FILL ? Math.max( fill, sizes[i] ) : fill;
            }
            for( int i = 0; i < spec.length; i++ )
            {
                sizes[i] = spec[i] == FILL ? fill : sizes[i];
            }
            return sizes;
        }

        int remaining = available;
        int fills = 0;
        for( int i = 0; i < spec.length; i++ )
        {
            if( isRelative( spec[i] ) )
            {
                fills += spec[i] == FILL ? 1 : 0;
            }
            else
            {
                remaining -= sizes[i];
            }
        }
        remaining = Math.max( 0, remaining );
        int left = remaining;
        for( int i = 0; i < spec.length; i++ )
        {
            if( spec[i] > 0.0 && spec[i] < 1.0 )
            {
                sizes[i] = (int) ( spec[i] * remaining );
                left -= sizes[i];
            }
        }
        left = Math.max( 0, left );
        for( int i = 0; i < spec.length && fills > 0; i++ )
        {
            if( spec[i] == FILL )
            {
                sizes[i] = left / fills;
                left -= sizes[i];
                fills--;
            }
        }
        return sizes;
    }

    private static void widenForSpan( double[] spec, int[] sizes, int from, int to, int needed )
    {
        int have = 0;
        int relative = 0;
        int preferred = 0;
        for( int i = from; i <= to; i++ )
        {
            have += sizes[i];
            relative += isRelative( spec[i] ) ? 1 : 0;
            preferred += spec[i] == PREFERRED ? 1 : 0;
        }
        int count = relative > 0 ? relative : preferred;
        if( from == to || needed <= have || count == 0 )
        {
            return;
        }
        int extra = needed - have;
        for( int i = from; i <= to; i++ )
        {
            if( relative > 0 ? isRelative( spec[i] ) : spec[i] == PREFERRED )
            {
                int share = extra / count;
                sizes[i] += share;
                extra -= share;
                count--;
            }
        }
    }

    private static int length( Component comp, boolean horizontal, boolean preferred )
    {
        Dimension d = preferred ? comp.getPreferredSize() : comp.getMinimumSize();
        return horizontal ? d.width : d.height;
    }

    private Dimension layoutSize( Container parent, boolean preferred )
    {
        Insets insets = parent.getInsets();
        int width = insets.left + insets.right;
        int height = insets.top + insets.bottom;
        for( int size : sizes( true, preferred, 0, false ) )
        {
            width += size;
        }
        for( int size : sizes( false, preferred, 0, false ) )
        {
            height += size;
        }
        return new Dimension( width, height );
    }

    @Override
    public Dimension preferredLayoutSize( Container parent )
    {
        return layoutSize( parent, true );
    }

    @Override
    public Dimension minimumLayoutSize( Container parent )
    {
        return layoutSize( parent, false );
    }

    @Override
    public Dimension maximumLayoutSize( Container target )
    {
        return new Dimension( Integer.MAX_VALUE, Integer.MAX_VALUE );
    }

    @Override
    public void layoutContainer( Container parent )
    {
        Insets insets = parent.getInsets();
        int[] x = offsets( sizes( true, true, parent.getWidth() - insets.left - insets.right, true ), insets.left );
        int[] y = offsets( sizes( false, true, parent.getHeight() - insets.top - insets.bottom, true ), insets.top );
        for( Map.Entry<Component, int[]> entry : m_cells.entrySet() )
        {
            int[] cell = entry.getValue();
            entry.getKey().setBounds( x[cell[0]], y[cell[1]], x[cell[2] + 1] - x[cell[0]], y[cell[3] + 1] - y[cell[1]] );
        }
    }

    private static int[] offsets( int[] sizes, int start )
    {
        int[] offsets = new int[sizes.length + 1];
        offsets[0] = start;
        for( int i = 0; i < sizes.length; i++ )
        {
            offsets[i + 1] = offsets[i] + sizes[i];
        }
        return offsets;
    }

    @Override
    public float getLayoutAlignmentX( Container target )
    {
        return 0.5f;
    }

    @Override
    public float getLayoutAlignmentY( Container target )
    {
        return 0.5f;
    }

    @Override
    public void invalidateLayout( Container target )
    {
    }
}
