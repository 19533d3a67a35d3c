/*
 * A tree node that is itself a LinkedList of its child nodes, carrying a type, name, string value,
 * remembered position and parent link. setParent keeps both sides consistent by taking the node
 * out of its old parent's list and inserting it into the new one, and the two-argument constructor
 * attaches the node at once. dump walks the tree depth first, indenting each level by one more
 * space, and toString returns dump(0).
 */
package unnamed;

import android.annotation.SuppressLint;

import java.util.Iterator;
import java.util.LinkedList;

public class DictNode extends LinkedList<DictNode>  {
    public enum NodeType {
        DICTIONNARY,
        ARRAY,
        STRING,
        INTEGER,
        BOOLEAN;

        public String toString()
        {
            if(this == ARRAY)
            {
                return "array";
            }
            else if(this == DICTIONNARY)
            {
                return "dictionnary";
            }
            else
            {
                return "string";
            }
        }
    }
    /**
     * A new node is DICTIONNARY until setValue or setType changes it.
     */
    public NodeType type = NodeType.DICTIONNARY;
    public String name = null;
    public String value = null;
    /**
     * Stays -1 until the first attach, and is then the position reused whenever the node is moved.
     */
    public int index = -1;
    public DictNode parent = null;
    public DictNode()
    {
        // parent is still null here, so setParent only stores null.
        setParent(null);
    }
    public DictNode(DictNode parent, String name)
    {
        // The node is added to the parent's list before its name is set.
        setParent(parent);
        setName(name);
    }

    public void setType(NodeType type)
    {
        this.type = type;
    }

    public void setParent(DictNode parent)
    {
        if(this.parent != null)
        {
            // Removal compares by identity because LinkedList.remove(Object) uses equals, and list
            // equality compares contents. Two childless nodes would therefore be equal, and the
            // wrong one could be removed; the break stops after the first identical match.
            Iterator<DictNode> it = this.parent.iterator();
            while(it.hasNext())
            {
                if(it.next() == this)
                {
                    it.remove();
                    break;
                }
            }
        }
        // The first attach appends and records the position, and later attaches reuse it.
        // If the new parent has fewer children than that position, the node is appended at the end.
        if(parent != null && index == -1)
        {
            index = parent.size();
            parent.add(this);
        }
        else if(parent != null){
            parent.add(Math.min(index, parent.size()), this);
        }
        this.parent = parent;
    }

    public void setValue(String value)
    {
        // Storing a value always turns the node into a STRING, whatever its previous type.
        this.type = NodeType.STRING;
        this.value = value;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    @SuppressLint("DefaultLocale")
    public String dump(int indent)
    {
        String prefix = new String();
        for(int i=0;i<indent;i++)
        {
            prefix += " ";
        }
        // Example: dump(0) on node a, holding one childless node b whose value x was set by
        // setValue, gives the lines "{a type: dictionnary size: 1", " {b type: string size: 0", "
        // x", " }" and "}".
        String result = String.format("%s{%s type: %s size: %d%n", prefix, name, this.type.toString(), size());
        if(size() > 0)
        {
            Iterator<DictNode> iter = this.iterator();
            while(iter.hasNext())
            {
                DictNode currentNode = iter.next();
                result += currentNode.dump(indent+1);
            }
        }
        else
        {
            // A childless node prints its value, which shows as null when none was set; a node
            // with children never prints its own value.
            result += prefix + this.value + "\n";
        }
        result += prefix + "}\n";
        return result;
    }

    public String getValue()
    {
        return this.value;
    }

    public DictNode getParent() {
        return this.parent;
    }

    @Override
    public String toString()
    {
        return dump(0);
    }
}
