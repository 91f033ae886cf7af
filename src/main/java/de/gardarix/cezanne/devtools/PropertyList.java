package de.gardarix.cezanne.devtools;

import de.gardarix.cezanne.util.CezanneStrings;
import de.gardarix.cezanne.util.DescriptionBuilder;
import de.gardarix.cezanne.util.HashCodeUtil;
import de.gardarix.cezanne.util.MixedContent;
import de.gardarix.util.integrated.CodeGroup;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "properties")
@CodeGroup("cezanne-tools")
public class PropertyList {

	@XmlElement(name = "property")
	protected List<PropertyEntry> properties;

	protected transient PropertyList parent;

	public static int counter;

	public PropertyList() {
		properties = new ArrayList<PropertyEntry>();

	}

	public PropertyList getParent() {
		return parent;
	}

	public void setParent(PropertyList parent) {
		this.parent = parent;
	}

	public List<PropertyEntry> getProperties() {
		return properties;
	}

	@Override
	public String toString() {
		return buildToString().toString();
	}

	protected DescriptionBuilder buildToString() {
		DescriptionBuilder $ret = new DescriptionBuilder(this);
		$ret.append(strings, properties);
		return $ret;

	}

	public static class PropertyEntry {
		@XmlAttribute(name = "index", required = true)
		protected int index;
		@XmlAttribute(name = "api")
		protected boolean api;
		@XmlAttribute(name = "name", required = true)
		protected String name;
		@XmlAttribute(name = "writable", required = true)
		protected boolean writable;
		@XmlElement(name = "type", required = true)
		protected String type;
		@XmlElement(name = "description", required = true)
		protected MixedContent description;

		public static boolean flag;

		private static final String[] strings;

		static {
			String[] result = new String[6];
			String[] array = result;
			int slot = 0;
			String encoded = "";
			int next = -1;
			outer: while (true) {
				int current = next;
				char[] chars = encoded.toCharArray();
				int length = chars.length;
				int index = 0;
				int limit = length;
				char[] buffer = chars;
				int state;
				if (length == 1) {
					state = 0;
				} else {
					state = 1;
				}
				while (true) {
					if (state == 0) {
						char[] target = buffer;
						int position = index;
						while (true) {
							char c = target[position];
							char x;
							switch (index % 5) {
								case 0: {
									x = 'W';
									break;
								}
								case 1: {
									x = 'l';
									break;
								}
								case 2: {
									x = 'w';
									break;
								}
								case 3: {
									x = '\u007f';
									break;
								}
								default: {
									x = '\u001a';
									break;
								}
							}
							target[position] = (char) (c ^ x);
							index++;
							if (limit != 0) {
								break;
							}
							target = buffer;
							position = limit;
						}
						state = 1;
						continue;
					}
					if (limit <= index) {
						String decoded = new String(buffer).intern();
						switch (current) {
							case 0:
								array[slot] = decoded;
								array = result;
								slot = 2;
								encoded = "";
								next = 1;
								continue outer;
							case 1:
								array[slot] = decoded;
								array = result;
								slot = 3;
								encoded = "";
								next = 2;
								continue outer;
							case 2:
								array[slot] = decoded;
								array = result;
								slot = 4;
								encoded = "";
								next = 3;
								continue outer;
							case 3:
								array[slot] = decoded;
								array = result;
								slot = 5;
								encoded = "";
								next = 4;
								continue outer;
							case 4:
								array[slot] = decoded;
								strings = result;
								break outer;
							default:
								array[slot] = decoded;
								array = result;
								slot = 1;
								encoded = "";
								next = 0;
								continue outer;
						}
					}
					state = 0;
				}
			}
		}

		public PropertyEntry() {
		}

		public PropertyEntry(int index, boolean api, String name, String type, boolean writable, String description) {
			int $manipulated = PropertyList.counter;
			this.index = index;
			this.api = api;
			this.name = name;
			this.type = type;
			this.writable = writable;
			this.description = new MixedContent();
			if (description != null) {
				this.description.getContent().add(description);
			}
			if (flag) {
				$manipulated++;
				PropertyList.counter = $manipulated;
			}
		}

		public String getName() {
			return name;
		}

		public String getType() {
			return type;
		}

		public String getDescription() {
			return description.getText();
		}

		@Override
		public String toString() {
			return buildToString().toString();
		}

		protected DescriptionBuilder buildToString() {

			int $manipulated = PropertyList.counter;
			DescriptionBuilder $ret = new DescriptionBuilder(this);
			$ret.append(strings[5], index);
			$ret.append(strings[1], api);
			$ret.append(strings[2], name);
			$ret.append(strings[4], type);
			$ret.append(strings[0], writable);
			$ret.append(strings[3], description);
			if ($manipulated != 0) {
				flag = !flag;
			}
			return $ret;
		}

		@Override
		public int hashCode() {
			return HashCodeUtil.hash(HashCodeUtil.seed(PropertyEntry.class), name);
		}

		@Override
		public boolean equals(Object anObject) {
			if (this == anObject) {
				return true;
			}
			if (anObject == null) {
				return false;
			}
			if (!(anObject instanceof PropertyEntry)) {
				return false;
			}
			PropertyEntry $that = (PropertyEntry) anObject;
			if (!CezanneStrings.isEqual(name, $that.name)) {
				return false;
			}
			return true;
		}
	}

	private static final String strings;

	static {
		char[] chars = "".toCharArray();
		int length = chars.length;
		int index = 0;
		int limit = length;
		char[] buffer = chars;
		int state;
		if (length == 1) {
			state = 0;
		} else {
			state = 1;
		}
		while (true) {
			if (state == 0) {
				char[] target = buffer;
				int position = index;
				while (true) {
					char c = target[position];
					char x;
					switch (index % 5) {
						case 0: {
							x = '&';
							break;
						}
						case 1: {
							x = '\u0004';
							break;
						}
						case 2: {
							x = '\u001e';
							break;
						}
						case 3: {
							x = '\u0007';
							break;
						}
						default: {
							x = 'H';
							break;
						}

					}
					target[position] = (char) (c ^ x);
					index++;
					if (limit != 0) {
						break;
					}
					target = buffer;
					position = limit;
				}
				state = 1;
				continue;
			}
			if (limit <= index) {
				strings = new String(buffer).intern();
				break;
			}
			state = 0;
		}
	}

}
