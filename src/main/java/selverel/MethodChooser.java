/*
 * A modal dialog for picking a method: a list of the model's objects beside a list of the selected
 * object's children, opened with the given method and its parent object preselected. Picking
 * another object rebuilds the method list through selectedObjectChanged. OK records whether a
 * method is selected, and both buttons dispose the dialog. Once it closes, callers read wasOk and
 * then getMethodRef, which maps the two list indices back to a BlockRef through the model.
 */
package selverel;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class MethodChooser extends JDialog {
  Model _m;
  BlockRefSeq _objectSeq;
  String[] _objectNames;
  String[] _methodNames;
  JList _objectList;
  JList _methodList;
  boolean _ok = false;

  public MethodChooser (Frame parent, JComponent relativeTo, Model m, BlockRef methodRef) {
    super(parent,"Choose a Method", true);
    setLocationRelativeTo(relativeTo);
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
    _m = m;
    // The method block is needed for its parent ref, which picks both the preselected object and
    // the initial method list.
    Block method = m.deref(methodRef);
    Container con = new Container();
    con.setLayout(new GridLayout(1,2));
    {//construct object select panel
      Container objectPanel = new Container();
      objectPanel.setLayout(new BorderLayout());
      _objectSeq = m.getObjectRefs();
      int initIndex = _objectSeq.indexOf(method.getParentRef());
      _objectNames = new String[_objectSeq.size()];
      // Names are kept in the same order as _objectSeq, so a list index maps straight to
      // _objectSeq.get(index), as getMethodRef and selectedObjectChanged assume.
      for (int i=0; i<_objectSeq.size(); i++){
	_objectNames[i] = m.deref(_objectSeq.get(i)).getDesc();
      }
      _objectList = new JList (_objectNames);
      _objectList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      _objectList.setSelectedIndex(initIndex);
      // The listener is added after the initial selection is set, so opening the dialog keeps the
      // given method selected instead of resetting the method list to its first entry.
      _objectList.addListSelectionListener(new ListSelectionListener(){
	public void valueChanged(ListSelectionEvent e) {
	  selectedObjectChanged();
	}
      });
      objectPanel.add(new JLabel("Object List"),BorderLayout.NORTH);
      objectPanel.add(new JScrollPane(_objectList));
      con.add(objectPanel);
    }
    {//construct method select panel
      Container methodPanel = new Container();
      methodPanel.setLayout(new BorderLayout());
      // The initial method names come from the method's own parent, the same object that was
      // preselected, so both lists agree when the dialog opens.
      BlockRefSeq methodRefSeq = m.deref(method.getParentRef()).getChildren();
      int initIndex = methodRefSeq.indexOf(methodRef);
      _methodNames = new String [methodRefSeq.size()];
      for (int i=0; i<methodRefSeq.size(); i++){
	_methodNames[i] = m.deref(methodRefSeq.get(i)).getDesc();
      }
      _methodList = new JList(_methodNames);
      _methodList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      _methodList.setSelectedIndex(initIndex);
      methodPanel.add(new JLabel("Method List"),BorderLayout.NORTH);
      methodPanel.add(new JScrollPane(_methodList));
      con.add(methodPanel);
    }
    getContentPane().setLayout (new BorderLayout());
    getContentPane().add(con,BorderLayout.CENTER);
    JButton ok = new JButton("OK");
    ok.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e) {
	ok();
      }
    });
    JButton cancel = new JButton("Cancel");
    cancel.addActionListener(new ActionListener() {
      public void actionPerformed(ActionEvent e){
	cancel();
      }
    });
    Container buttonCon = new Container();
    buttonCon.setLayout(new FlowLayout());
    buttonCon.add(ok);
    buttonCon.add(cancel);
    getContentPane().add(buttonCon, BorderLayout.SOUTH);
    pack();
  }

  /**
   * Rebuilds the method list for the newly selected object and selects its first entry, if it has
   * one.
   */
  public void selectedObjectChanged() {
    BlockRefSeq methodRefSeq = 
      getModel().deref(_objectSeq.get(_objectList.getSelectedIndex())).getChildren();
    _methodNames = new String[methodRefSeq.size()];
    for (int i=0; i<methodRefSeq.size(); i++) {
      _methodNames[i] = getModel().deref(methodRefSeq.get(i)).getDesc();
    }
    _methodList.setListData(_methodNames);
    // On an empty list JList ignores index 0, leaving no selection (index -1).
    _methodList.setSelectedIndex(0);
  }
  
  /**
   * With no method selected, as for an object without methods, OK counts as Cancel.
   */
  public void ok() {
    // getSelectedIndex is -1 when nothing is selected.
    _ok = _methodList.getSelectedIndex() >= 0;
    dispose();
  }

  public void cancel() {
    dispose();
  }

  public boolean wasOk(){
    return _ok;
  }

  public BlockRef getMethodRef() {
    if (!_ok){
      return BlockRef.NULL;
    } else {
      // The selected object's children are read from the model again here, and the method index
      // applies to them because the list was built from that same sequence.
      return getModel().deref(_objectSeq.get(_objectList.getSelectedIndex())).
	getChildren().get(_methodList.getSelectedIndex());
    }
  }
  
  Model getModel() {
    return _m;
  }
}
