/*
 * Console front end for the same sudoku data object, implementing SudokuUI by reading standard
 * input and printing to standard output. start prints a banner and loops, splitting each line into
 * words and dispatching the first word to the data object until q, exit or the end of input.
 * Callbacks print the status and layers as 9×9 grids. retry always answers yes, and doEditUI reads
 * nine rows through the same shared reader as the command loop.
 */
package elnetix;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import alvevan.Numfield;
import alvevan.SFieldData;
import alvevan.SudokuUI;

public class SudokuTUI implements SudokuUI,Serializable
{public static final long serialVersionUID=1L;
private SFieldData sfdata;
// One reader for the whole session, so lines it has buffered are not lost.
private BufferedReader stdin=new BufferedReader(new InputStreamReader(System.in));
	
	public SudokuTUI(SFieldData sfd)
	{this.sfdata=sfd;
	}
	
	public void start()
	{
		System.out.println("SudokuFix (Powered by Cream)");
		// Blocks until the session ends, since the command loop runs on the calling thread.
		this.waitforcommand();
	}
	
	private void waitforcommand()
	{System.out.println("? for help; q for exit");
	String input="";
	
	// input only becomes "q" in the exit branch, which end of input also reaches because getinput
	// turns it into "q".
	while(!input.equalsIgnoreCase("q"))
	{System.out.print(">");
	String[] cmdargs=getinput();
			try
            {
				if(cmdargs.length>=1)
				{
				if(cmdargs[0].equals("?") || cmdargs[0].equals("help"))
				{
				this.sfdata.showHelp();
				}else if(cmdargs[0].equals("load"))
				{
				// A missing file argument throws ArrayIndexOutOfBoundsException, which the catch
				// below reports before prompting again.
				File file=new File(cmdargs[1]);
				this.sfdata.readProblem(file);
				}else if(cmdargs[0].equals("show"))
				{
				this.sfdata.displayProblem();
				}else if(cmdargs[0].equals("edit"))
				{
				this.sfdata.doEdit();
				}else if(cmdargs[0].equals("save"))
				{
				// The problem is printed before it is written, so the user sees what goes into the
				// file.
				this.sfdata.displayProblem();
				File file=new File(cmdargs[1]);
				this.sfdata.saveProblem(file);
				}else if(cmdargs[0].equals("solve"))
				{int maxsol;
				// "solve all" sends 0, "solve 3" sends 3, and plain "solve" sends 50. A non-number
				// such as "solve x" throws NumberFormatException, which the catch reports.
				if(cmdargs.length>=2)
				{
				if(cmdargs[1].equals("all"))
				{maxsol=0;
				}else{	
				maxsol=Integer.parseInt(cmdargs[1]);
				}
				}else{
				maxsol=50;
				}
				this.sfdata.solveProblem(maxsol);
				}else if(cmdargs[0].equals("exit") || cmdargs[0].equals("q"))
				{
				 input="q";
				}else
				{
				System.out.println("Unbekanntes Kommando: "+cmdargs[0]);
				}
				}
			}catch (Exception e)
            {System.err.println("Fehler:");
            e.printStackTrace();
            }
	}
	}
	
	public void breakmessage(String message)
	{System.out.println(message);
	}
	
	
	public void displayProblem(SFieldData data)
	{this.sfdata=data;
	this.updateStatusPanel(sfdata.getStatus(), sfdata.getNumSol());
	// Prints layers 0 through getNumSol inclusive, so with two solutions layers 0, 1 and 2 appear.
	for(int z=0; z<=sfdata.getNumSol();z++)
	{this.showExtraLayer(sfdata.getLayer(0),sfdata.getLayer(z),z);
	}
	}

	
	public Numfield doEditUI(Numfield fixlayer)
		{
		Numfield result=new Numfield();
		// Reads nine lines, one per row. An empty line leaves that row as the fresh Numfield has
		// it. Tokens past the ninth are ignored, and "5 0 3" sets only the first three columns. A
		// token containing q ends only the current row, and a non-number throws out of this
		// method.
		for(int i=0; i<=8; i++)
		{String[] input=getinput();
		if(!input[0].equals(""))
		{for (int j=0; j<=Math.min(input.length-1,8);j++)
			{if(input[j].contains("q"))
			{System.out.println("Abbruch");
			break;
			}
			// Uses the same (j, i) order in which showExtraLayer prints, with j walking across a
			// printed line.
			result.setNum(j, i,Integer.parseInt(input[j]));
			}
		}
		}
		return result;
		}
	
	
	public boolean retry(SFieldData data)
	{return true;
	}

	public void showAddSol(SFieldData data)
	{	this.updateStatusPanel(data.getStatus(), data.getNumSol());
		this.showExtraLayer(data.getLayer(0),data.getLayer(data.getNumSol()),data.getNumSol());
	}
	
	private void showExtraLayer(Numfield fixlayer, Numfield sollayer,int index)
	{System.out.println("Layer Nummer: "+index);
	// Only the solution layer is printed, one row per line with a space after each number.
	for(int i=0;i<=8;i++)
	{for(int j=0;j<=8;j++)
		{System.out.print(sollayer.getNum(j, i)+" ");
		}
	System.out.print("\n");
	}
	}
	
	public void showHelp(String helptext)
	{System.out.print(helptext);
	}
	

	
	public void updateStatusPanel(int status, int numsol)
	{
		if(status==SFieldData.OPEN)
		{System.out.println("Status: offen");
		}else if(status==SFieldData.SOLVED)
		{System.out.println("Status: gelöst");
		}else if(status==SFieldData.ERROR)
		{System.out.println("Status: Fehler");
		}else if(status==SFieldData.INFEAS)
		{System.out.println("Status: unlösbar");
		}else if(status==SFieldData.UNKNOWN)
		{System.out.println("Status: unbekannt");
		} 
		// The count is printed for every status, unlike the window interface.
		System.out.println("Anzahl Lösungen: "+numsol);
	}	
	
	private String[] getinput()
	{String input="";
	String[] cmdargs=new String[1];
	try
	{
	input=stdin.readLine();
	// The end of the input ends the session as "q" does.
	if(input==null)
	{input="q";
	}
	// Runs of two or more spaces collapse to one before splitting, so "load  a.txt" gives ["load",
	// "a.txt"]. A leading space still yields an empty first word, and tabs are not separators.
	Pattern pat = Pattern.compile("  +");
	Matcher mat = pat.matcher(input);
	input=mat.replaceAll(" ");
	cmdargs=input.split(" ");
	for(int i=0; i<cmdargs.length; i++)
	{cmdargs[i]=cmdargs[i].trim();
	}
	}catch (Exception e)
	{System.err.println("Fehler:");
	e.printStackTrace();
	}
	return cmdargs;
	}
	
	
}
