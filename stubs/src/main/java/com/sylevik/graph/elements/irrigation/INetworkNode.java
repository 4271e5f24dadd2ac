/* Stand-in for the maker's graph bundle: a node of the network. */
package com.sylevik.graph.elements.irrigation;

public interface INetworkNode extends INode {

	int getNodeType();

	boolean isHidden();

	boolean isDeviceIntegrated();

	boolean isPureEmitter();

	/** The catalogue reference looked up in the UserObjectRegistry. */
	String getObjectRef();

	Object getPropertyValue(String name);

	/** The label properties (INode.textValue, INode.textFontDescr, INode.textRgb). */
	Object getData();

	Sector getSector();

	Shift getShift();
}
