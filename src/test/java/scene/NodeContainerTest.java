/*
 * Records which of a NodeContainer's size hooks fire as its size is set three times.
 */
package scene;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class NodeContainerTest {

    @Test
    public void sizeHooksRunForTheSideThatChanged() {
        List<String> calls = new ArrayList<>();
        NodeContainer container = new NodeContainer() {
            @Override
            public void onWidthChanged(float width) {
                calls.add("w" + (int) width);
            }

            @Override
            public void onHeightChanged(float height) {
                calls.add("h" + (int) height);
            }
        };

        container.setSize(436, 670);
        container.setWidth(436);
        container.setBounds(0, 0, 436, 250);

        // setSize fires both hooks; setWidth(436) fires nothing because the width is already 436;
        // setBounds changes only the height, so only h250 follows.
        assertEquals(List.of("w436", "h670", "h250"), calls);
    }
}
